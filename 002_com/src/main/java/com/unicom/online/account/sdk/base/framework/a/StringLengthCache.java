/*
 * Gives the cache its measure of entry size, which is the character length of each string value,
 * and passes maxSize on to the superclass.
 */
package com.unicom.online.account.sdk.base.framework.a;

import com.unicom.online.account.sdk.base.framework.a.a.c;

final class StringLengthCache extends c<String, String> {


    StringLengthCache(ResponseCache responseCache, int maxSize) {
        super(maxSize);
    }

    @Override
    protected final int a(String key, String value) {
        if (value == null) {
            return 0;
        } else {
            return value.length();
        }
    }
}
