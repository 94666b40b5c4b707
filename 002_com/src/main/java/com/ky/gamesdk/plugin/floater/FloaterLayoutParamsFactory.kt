/*
 * Builds WindowManager.LayoutParams for two application windows: a square floater and a full-width
 * bar anchored to the bottom of the screen. Both windows are non-focusable and fullscreen, use
 * translucent status and navigation flags and RGBA_8888 format, and get a private
 * no-move-animation flag through hookParams. The floater's start position comes from the game
 * config's side and vertical percent, and adaptiveCutoutMode may then move it above a landscape
 * cutout. Callers pass in the screen size, orientation and cutout data.
 */
package com.ky.gamesdk.plugin.floater

import android.content.res.Configuration
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.WindowManager

import com.ky.gamesdk.plugin.base.config.GameConfigLoader
import com.ky.gamesdk.util.getDp

fun newFloaterWindowLayoutParams(
    floaterSize: Int,
    screenWidth: Int,
    screenHeight: Int,
    orientation: Int,
    displayCutoutMode: Int,
    hasCutout: Boolean = false,
    cutoutRect: Rect? = null
): WindowManager.LayoutParams {
    val params = WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION)
    params.flags = (
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_FULLSCREEN)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        params.flags = (params.flags
                or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    }
    // Short-edges cutout mode is set only when the caller asks for it; otherwise the window keeps
    // the default mode.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        if (displayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
            params.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }
    params.format = PixelFormat.RGBA_8888
    // The same converted size sets both width and height, so the floater is square.
    params.width = getDp(floaterSize)
    params.height = getDp(floaterSize)
    params.gravity = Gravity.START or Gravity.TOP
    val gameConfig = GameConfigLoader.getGameConfig()
    val floaterConfig = gameConfig?.floaterConfig
    // Gravity 1 puts the floater at the left edge and any other value at the right edge. Without a
    // config, the floater sits on the left at half the screen height.
    val gravity: Int = floaterConfig?.gravity ?: 1
    val percent = floaterConfig?.percent ?: 50
    if (floaterConfig == null) {
        params.x = 0
        params.y = screenHeight / 2 - getDp(floaterSize) / 2
    } else {
        params.x = (if (gravity == 1) 0 else screenWidth)
        // This centres the floater on the chosen fraction of the height. For example, with
        // screenHeight 1080, percent 50 and getDp(floaterSize) of 120, y = 540 - 60 = 480.
        params.y = (screenHeight * (percent / 100f) - getDp(floaterSize) / 2f).toInt()
    }
    // This call must come after the position is set, because it may overwrite y.
    adaptiveCutoutMode(params, floaterSize, gravity, orientation, hasCutout, cutoutRect)
    hookParams(params)
    return params
}

private fun adaptiveCutoutMode(
    lp: WindowManager.LayoutParams, floaterSize: Int,
    gravity: Int, orientation: Int, hasCutout: Boolean = false, cutoutRect: Rect? = null
) {
    //当且仅当悬浮球在左侧，并且水平状态有刘海时，才更新悬浮球位置至刘海的上方
    if (gravity == 1 && hasCutout && cutoutRect != null && orientation == Configuration.ORIENTATION_LANDSCAPE) {
        // This puts the floater's bottom edge at the top of the cutout. For example, a cutout top
        // of 400 and getDp(floaterSize) of 120 give y = 280.
        lp.y = cutoutRect.top - getDp(floaterSize)
    }
}

/**
 * 关闭悬浮球窗口
 */
fun newCloseFloaterWindowLayoutParams(
    screenWidth: Int,
    height: Int
): WindowManager.LayoutParams {
    val params = WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION)
    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
            WindowManager.LayoutParams.FLAG_FULLSCREEN
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        params.flags = params.flags or
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION or
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // Unlike the floater window, this window always uses short-edges mode on P and later.
        params.layoutInDisplayCutoutMode =
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
    params.format = PixelFormat.RGBA_8888
    params.width = screenWidth
    // The width is used as passed, while the height is converted with getDp.
    params.height = getDp(height)
    params.gravity = Gravity.BOTTOM
    params.x = 0
    params.y = 0
    hookParams(params)
    return params
}

// 通过反射加上 PRIVATE_FLAG_NO_MOVE_ANIMATION，去掉窗口移动动画
private fun hookParams(params: WindowManager.LayoutParams) {
    try {
        val layoutParamsClass =
            Class.forName("android.view.WindowManager\$LayoutParams")
        // If either field is missing on the running platform, the exception is caught and the
        // params are returned without the extra flag.
        val privateFlags = layoutParamsClass.getField("privateFlags")
        val noMoveAnimationFlag = layoutParamsClass.getField("PRIVATE_FLAG_NO_MOVE_ANIMATION")
        var flags = privateFlags.getInt(params)
        flags = flags or noMoveAnimationFlag.getInt(params)
        privateFlags.setInt(params, flags)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
