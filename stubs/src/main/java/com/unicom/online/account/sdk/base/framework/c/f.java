/*
 * Stand-in for a piece of the carrier's login SDK (the rest of its classes sit in 002_com): its settings.
 */
package com.unicom.online.account.sdk.base.framework.c;

public class f {
    /** Whether the SDK writes debug logs. */
    public static Boolean a = false;
}
