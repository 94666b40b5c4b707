/*
 * Stand-in for the Cocos2d-x engine's main activity (the game's build of it). There is no GL view
 * or native library here: it only records the status bar height, as the game's engine build does.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    /** Height of the status bar in pixels, read by the game's bridge. */
    public static int Phone_statusBarHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            Phone_statusBarHeight = getResources().getDimensionPixelSize(id);
        }
    }
}
