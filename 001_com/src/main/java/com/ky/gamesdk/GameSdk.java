/*
 * Static facade that forwards nearly every call to the GameSdkApi returned by ApiLocator, which is
 * looked up again on each call rather than cached. Lifecycle hooks only null-check their
 * arguments, while user-facing actions such as login, pay, logout, real-name auth and role
 * reporting first assert they run on the main thread. ApplicationAdapter calls attachBaseContext
 * before initialize, and the main activity callbacks follow later. Event receivers are the
 * exception: they go straight to ServiceRegistry instead of the api.
 */
package com.ky.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ky.gamesdk.internal.ApiLocator;
import com.ky.gamesdk.internal.GameSdkApi;
import com.ky.gamesdk.internal.PluginApi;
import com.ky.gamesdk.internal.ServiceRegistry;
import com.ky.gamesdk.util.ThreadUtils;

@Keep
public final class GameSdk {

  private GameSdk() {
    // The message means the class cannot be instantiated; throwing here also blocks construction
    // through reflection.
    throw new IllegalStateException("不可实例化");
  }

  public static void attachBaseContext(@NonNull Context base) {
    if (base == null) {
      throw new NullPointerException("base is null.");
    }
    getImpl().attachBaseContext(base);
  }

  private static GameSdkApi getImpl() {
    // Each call asks ApiLocator again, so whichever implementation it returns at that moment is
    // the one used.
    return ApiLocator.getGameSdkApi();
  }

  /**
   * 获取当前登录用户
   *
   * @return 当前登录用户，未登录时返回null
   */
  @PluginApi
  @Nullable
  public static UserInfo getLoginUser() {
    return getImpl().getLoginUser();
  }

  /**
   * 处理退出游戏
   */
  public static void handleExitGame() {
    ThreadUtils.assertMainThread("handleExitGame");
    getImpl().handleExitGame();
  }

  public static void initialize(@NonNull Context context) {
    if (context == null) {
      throw new NullPointerException("context is null.");
    }
    getImpl().initialize(context);
  }

  /**
   * 用户是否已经登录
   *
   * @return 已经登录返回true, 没有登录返回false
   */
  @PluginApi
  public static boolean isLogin() {
    // Derived from getLoginUser, so it also goes through the api and is true exactly when a user
    // object comes back.
    return getLoginUser() != null;
  }

  /**
   * 唤起登录界面
   */
  public static void launchLogin() {
    ThreadUtils.assertMainThread("launchLogin");
    getImpl().launchLogin();
  }

  /**
   * 唤起支付
   *
   * @param payRequest 支付请求信息
   */
  public static void launchPay(@NonNull PayRequest payRequest) {
    ThreadUtils.assertMainThread("launchPay");
    // Unlike activity and context, payRequest is not null-checked here and reaches the api as
    // given.
    getImpl().launchPay(payRequest);
  }

  /**
   * 唤起实名认证
   */
  public static void launchRealnameAuth() {
    ThreadUtils.assertMainThread("launchRealnameAuth");
    getImpl().launchRealnameAuth();
  }

  /**
   * 登出
   */
  public static void logout() {
    ThreadUtils.assertMainThread("logout");
    getImpl().logout();
  }

  public static void onMainActivityCreate(@NonNull Activity activity) {
    if (activity == null) {
      throw new NullPointerException("activity is null.");
    }
    getImpl().onMainActivityCreate(activity);
  }

  public static void onMainActivityPause() {
    // Pause, resume and permission results have no thread assertion and no argument check; they go
    // straight to the api.
    getImpl().onMainActivityPause();
  }

  public static void onMainActivityResume() {
    getImpl().onMainActivityResume();
  }

  public static void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    // The arrays are passed through unchanged, with no length or null check.
    getImpl().onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * 注册事件接收器
   *
   * @param receiver 事件接收器
   */
  public static void registerEventsReceiver(EventsReceiver receiver) {
    ThreadUtils.assertMainThread("registerEventsReceiver");
    // Stores the receiver in ServiceRegistry directly, bypassing the api; a null receiver is not
    // rejected here.
    ServiceRegistry.instance.registerEventsReceiver(receiver);
  }

  /**
   * 上报角色信息
   *
   * @param roleInfo 角色信息
   */
  public static void reportRoleInfo(@NonNull RoleInfo roleInfo) {
    ThreadUtils.assertMainThread("roleInfo");
    getImpl().reportRoleInfo(roleInfo);
  }

  /**
   * 请求权限
   */
  public static void requestPermissions(@NonNull Activity activity) {
    ThreadUtils.assertMainThread("requestPermissions");
    // The thread is asserted before the null check, so that assertion runs first even when
    // activity is null.
    if (activity == null) {
      throw new NullPointerException("activity is null.");
    }
    getImpl().requestPermissions(activity);
  }
}
