/*
 * Stand-in for the MSA device-identifier (OAID) SDK's library entry. There is no identifier
 * service here; it only records that it was initialised.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    static boolean initialized;

    public static void InitEntry(Context context) {
        initialized = true;
    }
}
