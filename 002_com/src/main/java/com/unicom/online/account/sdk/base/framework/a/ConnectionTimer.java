/*
 * Measures wall-clock time elapsed since construction against a timeout, so that a polling loop
 * can give up after a fixed period.
 */
package com.unicom.online.account.sdk.base.framework.a;

final class ConnectionTimer {
    private long startTime;
    private long timeoutMillis = 1500L;

    public ConnectionTimer(NetworkConnection connector, long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * The comparison is strictly greater, so with a 2000 ms timeout, exactly 2000 ms elapsed does
     * not yet count as expired.
     */
    public final boolean isExpired() {
        return System.currentTimeMillis() - startTime > timeoutMillis;
    }
}
