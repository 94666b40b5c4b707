/*
 * Stand-in for the carrier one-click sign-in SDK (an outside service): the click of a view added to the auth page.
 */
package com.geetest.onelogin.listener;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
