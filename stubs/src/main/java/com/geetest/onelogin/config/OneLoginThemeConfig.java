/*
 * Stand-in for the carrier one-click sign-in SDK (an outside service): the look of the auth page,
 * kept as the settings given (the stand-in draws no page).
 */
package com.geetest.onelogin.config;

import android.graphics.Typeface;

import java.util.LinkedHashMap;
import java.util.Map;

public class OneLoginThemeConfig {

    final Map<String, Object[]> settings;

    private OneLoginThemeConfig(Map<String, Object[]> settings) {
        this.settings = settings;
    }

    public static class Builder {
        private final Map<String, Object[]> settings = new LinkedHashMap<>();

        private Builder set(String name, Object... values) {
            settings.put(name, values);
            return this;
        }

        public Builder setDialogTheme(boolean dialog, int width, int height, int x, int y, boolean bottom, boolean webDialog) {
            return set("dialogTheme", dialog, width, height, x, y, bottom, webDialog);
        }

        public Builder setAuthNavLayout(int color, int height, boolean translucent, boolean hidden) {
            return set("authNavLayout", color, height, translucent, hidden);
        }

        public Builder setLogoImgView(String image, int width, int height, boolean hidden, int offsetY, int offsetBottomY, int offsetX) {
            return set("logoImgView", image, width, height, hidden, offsetY, offsetBottomY, offsetX);
        }

        public Builder setNumberView(int color, int size, int offsetY, int offsetBottomY, int offsetX) {
            return set("numberView", color, size, offsetY, offsetBottomY, offsetX);
        }

        public Builder setSloganView(int color, int size, int offsetY, int offsetBottomY, int offsetX) {
            return set("sloganView", color, size, offsetY, offsetBottomY, offsetX);
        }

        public Builder setSwitchView(String text, int color, int size, boolean hidden, int offsetY, int offsetBottomY, int offsetX) {
            return set("switchView", text, color, size, hidden, offsetY, offsetBottomY, offsetX);
        }

        public Builder setLogBtnLayout(String image, int width, int height, int offsetY, int offsetBottomY, int offsetX) {
            return set("logBtnLayout", image, width, height, offsetY, offsetBottomY, offsetX);
        }

        public Builder setLogBtnTextViewTypeface(Typeface typeface) {
            return set("logBtnTextViewTypeface", typeface);
        }

        public Builder setPrivacyClauseView(int baseColor, int clauseColor, int size) {
            return set("privacyClauseView", baseColor, clauseColor, size);
        }

        public Builder setPrivacyLayout(int width, int offsetY, int offsetBottomY, int offsetX, boolean checked) {
            return set("privacyLayout", width, offsetY, offsetBottomY, offsetX, checked);
        }

        public Builder setPrivacyClauseTextStrings(String s1, String s2, String s3, String s4,
                                                   String s5, String s6, String s7, String s8) {
            return set("privacyClauseTextStrings", s1, s2, s3, s4, s5, s6, s7, s8);
        }

        public Builder setBlockReturnEvent(boolean blockKey, boolean blockNav) {
            return set("blockReturnEvent", blockKey, blockNav);
        }

        public OneLoginThemeConfig build() {
            return new OneLoginThemeConfig(settings);
        }
    }
}
