package com.ky.gamesdk.internal

/**
 * Holds one value that can be read and replaced.
 */
interface ValueHolder<T> {

    fun get(): T

    fun set(value: T)
}
