/*
 * Stand-in for the MSA device-identifier (OAID) SDK's library entry. There is no identifier
 * service here, so there is nothing to set up.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
