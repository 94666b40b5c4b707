package com.melvovio.civilization;

public final class R {
    public static final class xml {
        public static final int ky_sdk_file_provider = 0x7f040000;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f030000;
        public static final int AppTheme = 0x7f030001;
    }

    public static final class string {
        public static final int app_name = 0x7f020000; // 应用名称
    }

    public static final class drawable {
        public static final int icon = 0x7f010000; // 应用图标
        public static final int img_skip = 0x7f010001;
    }
}
