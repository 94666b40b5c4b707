/*
 * Callback base class for SDK results covering login, logout, payment, exit and real-name checks.
 */
package com.ky.gamesdk;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

@Keep
public abstract class EventsReceiver {
  public abstract void onExitGame();
  public abstract void onLoginSuccess(@NonNull UserInfo userInfo);
  public abstract void onLoginFailure();
  public abstract void onLogout();
  public abstract void onPayFailure(String error);
  public abstract void onPaySuccess();
  /**
   * Empty by default, so subclasses override it only when they need the age.
   */
  public void onRealnameAuthSuccess(int age) {}
}
