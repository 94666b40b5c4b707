/*
 * Builds a "key=value" string joined by "&", with keys in ascending String order and empty values
 * dropped. For example, {b=2, a=1, c=} gives "a=1&b=2".
 */
@file:JvmName("ParamsEncoder")

package com.ky.gamesdk.util

import java.util.SortedMap

/**
 * 按键排序拼接参数, 空值参数会被忽略
 *
 * @param parameters All parameters need no encode
 * @return return sorted String such as "a=1&b=2&c=3"
 */
fun buildSortedQuery(parameters: Map<String, String>): String {

    // An empty map throws here, but a map whose values are all empty returns "".
    if (parameters.isEmpty()) {
        throw IllegalStateException("parameters is empty!")
    }

    val sortedParams: SortedMap<String, String> = parameters.filterValues(String::isNotEmpty).toSortedMap()

    return buildString {
        for (param in sortedParams) {
            append(param.key)
            append("=")
            append(param.value)
            append("&")
        }
    }.removeSuffix("&")

}
