/*
 * Hands the base context to PlatformHelper and GameSdk as soon as it is attached. Then initializes
 * GameSdk in onCreate, printing any exception rather than letting startup fail.
 */
package com.melvovio.civilization;

import android.app.Application;
import android.content.Context;

import com.ky.gamesdk.GameSdk;

public class MyApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        PlatformHelper.initApplication(this);
        GameSdk.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try{
            // 初始化SDK
            GameSdk.initialize(this);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
