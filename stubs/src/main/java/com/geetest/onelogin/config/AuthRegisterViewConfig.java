/*
 * Stand-in for the carrier one-click sign-in SDK (an outside service): a view added to the auth page
 * (the stand-in draws no page, so the settings are not kept).
 */
package com.geetest.onelogin.config;

import android.view.View;

import com.geetest.onelogin.listener.CustomInterface;

public class AuthRegisterViewConfig {

    public static class Builder {

        public Builder setRootViewId(int rootViewId) {
            return this;
        }

        public Builder setView(View view) {
            return this;
        }

        public Builder setCustomInterface(CustomInterface customInterface) {
            return this;
        }

        public AuthRegisterViewConfig build() {
            return new AuthRegisterViewConfig();
        }
    }
}
