/*
 * Marker annotation kept at runtime, so reflection can find it, and usable on classes, functions,
 * fields, properties and whole files.
 */
package com.ky.gamesdk.internal

import android.support.annotation.Keep
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.FIELD,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.FILE
)
@Keep
annotation class PluginApi
