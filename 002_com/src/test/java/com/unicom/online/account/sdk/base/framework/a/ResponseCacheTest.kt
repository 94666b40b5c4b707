/*
 * Checks that ResponseCache drops expired entries, bounds its total characters by evicting the
 * least recently used entry, and caches only get.
 */
package com.unicom.online.account.sdk.base.framework.a

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ResponseCacheTest {
    @Test
    fun getExpiryAndSizeBound() {
        val cache = ResponseCache()
        cache.put("a", "1", 60_000)
        cache.put("gone", "2", 0)
        cache.put("short", "3", 1)
        // A ttl of 0 is expired at once, and 1 ms has passed after the 5 ms sleep.
        Thread.sleep(5)
        assertEquals("1", cache.get("a"))
        assertNull(cache.get("gone"))
        assertNull(cache.get("short"))
        assertNull(cache.get(null))

        // 102400 characters at most: the least recently used answer goes first
        cache.put("big1", "x".repeat(60_000), 60_000)
        // Reading a makes big1 the least recently used; big2 brings the total to 110001
        // characters, past 102400, so big1 is evicted.
        cache.get("a")
        cache.put("big2", "y".repeat(50_000), 60_000)
        assertNull(cache.get("big1"))
        assertEquals("1", cache.get("a"))
        assertEquals(50_000, cache.get("big2")!!.length)
    }

    @Test
    fun onlyGetIsCacheable() {
        assertTrue(ResponseCache.isCacheable("get"))
        assertFalse(ResponseCache.isCacheable("POST"))
        assertFalse(ResponseCache.isCacheable(""))
        assertFalse(ResponseCache.isCacheable(null))
    }
}
