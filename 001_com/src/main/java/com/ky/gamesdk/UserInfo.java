/*
 * Logged-in user record: the type onLoginSuccess receives and getLoginUser returns. User id,
 * access token and register time are set only in the constructor. Age and real-name state can
 * change later through setters.
 */
package com.ky.gamesdk;

import android.support.annotation.Keep;

import com.ky.gamesdk.internal.PluginApi;

@PluginApi
@Keep
public final class UserInfo {
  private String userId;
  private String accessToken;
  private boolean isRealnameAuth;
  private int age;
  private int registerTime;

  public UserInfo(String userId, String accessToken, boolean isRealnameAuth, int age, int registerTime) {
    this.userId = userId;
    this.accessToken = accessToken;
    this.isRealnameAuth = isRealnameAuth;
    this.age = age;
    this.registerTime = registerTime;
  }

  public String getAccessToken() {
    return accessToken;
  }

  public int getAge() {
    return age;
  }

  public int getRegisterTime() {
    return registerTime;
  }

  public String getUserId() {
    return userId;
  }

  public boolean isRealnameAuth() {
    return isRealnameAuth;
  }

  /**
   * Objects are shared by reference, so every holder of this object sees age changes made through
   * this setter.
   */
  public void setAge(int age) {
    this.age = age;
  }

  public void setRealnameAuth(boolean isRealnameAuth) {
    this.isRealnameAuth = isRealnameAuth;
  }
}
