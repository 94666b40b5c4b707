/*
 * Stand-in for a piece of the carrier's login SDK (the rest of its classes sit in 002_com): the HTTP methods.
 */
package com.unicom.online.account.sdk.base.framework.a;

public enum j {
    GET,
    POST
}
