/*
 * Caches response bodies by URL, giving each entry an absolute expiry time, and reports which HTTP
 * methods may be cached. GET is the only method registered as cacheable, and method names are
 * matched case-insensitively.
 */
package com.unicom.online.account.sdk.base.framework.a;

import android.text.TextUtils;

import com.unicom.online.account.sdk.base.framework.a.a.c;

import java.util.concurrent.ConcurrentHashMap;

public final class ResponseCache {
    private final static ConcurrentHashMap<String, Boolean> CACHEABLE_METHODS = new ConcurrentHashMap<String, Boolean>(10);
    /**
     * This field is static, so constructing any instance overwrites the default returned by
     * getDefaultExpire for every caller.
     */
    private static long defaultExpire = 60000;
    private final c<String, String> cache;
    private int maxSize = 102400;

    static {
        CACHEABLE_METHODS.put(j.GET.toString(), true);
    }

    public ResponseCache() {
        this(102400, 60000);
    }

    private ResponseCache(int maxSize, long defaultExpire) {
        this.maxSize = maxSize;
        ResponseCache.defaultExpire = defaultExpire;
        // StringLengthCache measures the size of each stored value in characters.
        this.cache = new StringLengthCache(this, this.maxSize);
    }

    public static long getDefaultExpire() {
        return defaultExpire;
    }

    public static boolean isCacheable(String method) {
        if (TextUtils.isEmpty(method)) {
            return false;
        }
        // Upper-casing makes "get" match the registered key. Methods not in the map, such as POST,
        // return false.
        Boolean cacheable = CACHEABLE_METHODS.get(method.toUpperCase());
        if (cacheable == null) {
            return false;
        } else {
            return cacheable;
        }
    }

    public final String get(String url) {
        if (url != null) {
            return this.cache.a(url);
        }
        return null;
    }

    public final void put(String url, String responseData, long ttl) {
        // A null URL, a null body, or a ttl below 1 stores nothing. Otherwise the expiry is now
        // plus ttl, so a ttl of 60000 expires one minute after the put.
        if ((url != null) && (responseData != null) && (ttl >= 1L)) {
            this.cache.a(url, responseData, System.currentTimeMillis() + ttl);
        }
    }
}
