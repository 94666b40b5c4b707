/*
 * Stand-in for a piece of the carrier's login SDK (the rest of its classes sit in 002_com): a cache
 * bounded by size whose entries expire, and the SDK's debug log.
 */
package com.unicom.online.account.sdk.base.framework.a.a;

import android.util.Log;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class c<K, V> {

    private final int maxSize;
    private int size;
    // Access order: the first entry is the least recently used one.
    private final LinkedHashMap<K, Object[]> entries = new LinkedHashMap<>(16, 0.75f, true);

    protected c(int maxSize) {
        this.maxSize = maxSize;
    }

    /** The cached value, or null when there is none or it has expired (an expired entry is dropped). */
    @SuppressWarnings("unchecked")
    public synchronized V a(K key) {
        Object[] entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        V value = (V) entry[0];
        if ((Long) entry[1] < System.currentTimeMillis()) {
            entries.remove(key);
            size -= a(key, value);
            return null;
        }
        return value;
    }

    /** Caches the value until expireAt (epoch millis), then evicts the least recently used entries past maxSize. */
    @SuppressWarnings("unchecked")
    public synchronized void a(K key, V value, long expireAt) {
        Object[] old = entries.put(key, new Object[]{value, expireAt});
        if (old != null) {
            size -= a(key, (V) old[0]);
        }
        size += a(key, value);
        Iterator<Map.Entry<K, Object[]>> it = entries.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            Map.Entry<K, Object[]> eldest = it.next();
            size -= a(eldest.getKey(), (V) eldest.getValue()[0]);
            it.remove();
        }
    }

    /** The size of one entry, counted against maxSize. */
    protected int a(K key, V value) {
        return 1;
    }

    public static void b(String tag, String msg, Boolean debug) {
        if (Boolean.TRUE.equals(debug)) {
            Log.d(tag, msg);
        }
    }
}
