/*
 * Device facts for the Lua side: a device number that stays the same across starts (kept in the
 * app's preferences), and a device-info string.
 */
package com.melvovio.civilization;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

public class DeviceHelper {

    private static final String PREFS_NAME = "device_info";
    private static final String KEY_DEVICE_NO = "device_no";

    private static String deviceInfos = "";

    public static void initDeviceInfo(Context context) {
        deviceInfos = Build.BRAND + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + Build.VERSION.SDK_INT;
    }

    /** Made once per install, then read back. */
    public static String getDeviceNo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String deviceNo = prefs.getString(KEY_DEVICE_NO, null);
        if (deviceNo == null) {
            deviceNo = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_NO, deviceNo).apply();
        }
        return deviceNo;
    }

    /** "brand|model|release|sdk", e.g. "google|Pixel|15|35". */
    public static String getDeviceInfos(Context context) {
        if (deviceInfos.isEmpty()) {
            initDeviceInfo(context);
        }
        return deviceInfos;
    }
}
