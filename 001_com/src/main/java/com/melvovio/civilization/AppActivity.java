/*
 * The game's main activity: starts the game's bridge and relays the activity events it needs.
 */
package com.melvovio.civilization;

import android.os.Bundle;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so PlatformHelper.initPlat gets an activity the Cocos2dx base
        // has already set up.
        super.onCreate(savedInstanceState);
        PlatformHelper.initPlat(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PlatformHelper hears of resume and pause only after the base activity has handled them.
        PlatformHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformHelper.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to PlatformHelper after the base class has seen them.
        PlatformHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // PlatformHelper is asked first. If it returns true, the key counts as handled and the
        // Cocos2dx activity never sees it; otherwise the superclass handles it.
        return PlatformHelper.HandlerKeyDown(keyCode) || super.onKeyDown(keyCode, event);
    }
}
