/*
 * Maps each reminder screen to the integer carried in its intent; valueOf(Int) reverses the
 * mapping and throws IllegalStateException for any other value.
 */
package com.ky.gamesdk.plugin.login.remind

enum class RemindEvent(val value: Int) {
    NOTICE(1),
    BINDING_MOBILE(2);

    companion object {
        @JvmStatic
        fun valueOf(value: Int): RemindEvent {
            return when (value) {
                1 -> NOTICE
                2 -> BINDING_MOBILE
                else -> throw IllegalStateException("Not support.")
            }
        }
    }
}
