/*
 * Stand-in for the carrier one-click sign-in SDK (an outside service): the listener of a token request.
 */
package com.geetest.onelogin.listener;

import org.json.JSONObject;

public abstract class AbstractOneLoginListener {

    /** status 200 with token, authcode and process_id, or another status with an errorCode. */
    public abstract void onResult(JSONObject json);

    /** A privacy clause was clicked on the auth page (the stand-in has no auth page). */
    public void onPrivacyClick(String content, String url) {
    }
}
