/*
 * Window extensions that read the cutout from the decor view's root insets. getDisplayCutoutRect
 * returns only the first bounding rect, or null.
 */
package com.ky.gamesdk.plugin.floater

import android.graphics.Rect
import android.view.Window

// 刘海屏信息（Android P 及以上），窗口还没有 insets 时按没有刘海处理

fun Window.hasDisplayCutout(): Boolean = decorView.rootWindowInsets?.displayCutout != null

fun Window.getDisplayCutoutRect(): Rect? = decorView.rootWindowInsets?.displayCutout?.boundingRects?.firstOrNull()
