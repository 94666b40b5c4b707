/*
 * Application subclass that hands the base context, then the created application itself, to
 * GameSdk in the order Android calls them.
 */
package com.ky.gamesdk;

import android.app.Application;
import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.Keep;

@Keep
public class ApplicationAdapter extends Application {
  @CallSuper
  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Runs after super, so the application's base context is set before the SDK sees it.
    GameSdk.attachBaseContext(base);
  }

  @CallSuper
  @Override
  public void onCreate() {
    super.onCreate();
    GameSdk.initialize(this);
  }
}
