/*
 * Stand-in for the carrier one-click sign-in SDK (an outside service): a view added to the auth page.
 */
package com.geetest.onelogin.config;

import android.view.View;

import com.geetest.onelogin.listener.CustomInterface;

public class AuthRegisterViewConfig {

    final int rootViewId;
    final View view;
    final CustomInterface customInterface;

    private AuthRegisterViewConfig(Builder builder) {
        rootViewId = builder.rootViewId;
        view = builder.view;
        customInterface = builder.customInterface;
    }

    public static class Builder {
        private int rootViewId;
        private View view;
        private CustomInterface customInterface;

        public Builder setRootViewId(int rootViewId) {
            this.rootViewId = rootViewId;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setCustomInterface(CustomInterface customInterface) {
            this.customInterface = customInterface;
            return this;
        }

        public AuthRegisterViewConfig build() {
            return new AuthRegisterViewConfig(this);
        }
    }
}
