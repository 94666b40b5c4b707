/*
 * Stand-in for the user-centre plugin that the floater opens (not part of this project): it shows
 * the logged-in user's id.
 */
package com.ky.gamesdk.plugin.center;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ky.gamesdk.GameSdk;
import com.ky.gamesdk.UserInfo;

public class UserCenterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfo user = GameSdk.getLoginUser();
        TextView text = new TextView(this);
        text.setText(user == null ? "未登录" : "用户ID：" + user.getUserId());
        setContentView(text);
    }
}
