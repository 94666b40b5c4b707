/*
 * Stand-in for the pay plugin (a billing service, not part of this project). It takes no payment:
 * every pay request is reported to the host as failed.
 */
package com.ky.gamesdk.plugin.pay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ky.gamesdk.internal.SdkConstants;
import com.ky.gamesdk.internal.plugin.PluginHostFactory;

public class PayActivity extends Activity {

    private static final String TAG = "PayActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "pay request: " + getIntent().getStringExtra(SdkConstants.PAY_REQUEST_KEY));
        PluginHostFactory.newInstance().create().onPayFailed("支付服务暂不可用");
        finish();
    }
}
