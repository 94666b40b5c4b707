/*
 * Stand-in for the carrier one-click sign-in SDK (an outside service). It has no auth page: a token can
 * be fetched only when this machine has a phone number, the system property "onelogin.mobile"; the
 * token is registered with the server stand-in, which maps it back to that number.
 */
package com.geetest.onelogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import stubs.server.SdkServer;

public class OneLoginHelper {

    private static final OneLoginHelper INSTANCE = new OneLoginHelper();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean logEnable;
    private String appId;
    private String preToken;

    public static OneLoginHelper with() {
        return INSTANCE;
    }

    public OneLoginHelper setLogEnable(boolean enable) {
        logEnable = enable;
        return this;
    }

    public OneLoginHelper init(Context context, String appId) {
        this.appId = appId;
        return this;
    }

    /** Pre-fetches the number: valid once init has run and this machine has a phone number. */
    public OneLoginHelper preGetToken(String operator, int timeout, AbstractOneLoginListener listener) {
        String mobile = System.getProperty("onelogin.mobile");
        preToken = appId != null && mobile != null && mobile.matches("1\\d{10}") ? mobile : null;
        if (logEnable) {
            Log.d("OneLogin", "preGetToken valid = " + (preToken != null));
        }
        return this;
    }

    public boolean isPreGetTokenResultValidate() {
        return preToken != null;
    }

    public OneLoginHelper addOneLoginRegisterViewConfig(String id, AuthRegisterViewConfig config) {
        return this;
    }

    /**
     * Answers on the main looper; a pre-fetched number is used up by one token, and gives one only
     * while the machine still has that number (a player who cancels the auth page looks the same).
     */
    public void requestToken(OneLoginThemeConfig themeConfig, AbstractOneLoginListener listener) {
        JSONObject json = new JSONObject();
        try {
            if (preToken != null && !preToken.equals(System.getProperty("onelogin.mobile"))) {
                preToken = null;
                json.put("status", 500).put("errorCode", "-20301").put("msg", "用户取消登录");
            } else if (preToken != null) {
                String token = UUID.randomUUID().toString();
                SdkServer.ONE_LOGIN_TOKENS.put(token, preToken);
                preToken = null;
                json.put("status", 200).put("token", token)
                        .put("authcode", UUID.randomUUID().toString()).put("process_id", UUID.randomUUID().toString());
            } else {
                json.put("status", 500).put("errorCode", "-1").put("msg", "预取号无效");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(() -> listener.onResult(json));
    }

    /** Closes the auth page: an answer not yet delivered is dropped. */
    public void dismissAuthActivity() {
        handler.removeCallbacksAndMessages(null);
    }
}
