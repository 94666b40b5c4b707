package com.ky.gamesdk.plugin.base.animation

import android.view.animation.Interpolator
import android.view.animation.PathInterpolator

/**
 * Material 减速曲线: 三次贝塞尔 (0, 0, 0.2, 1)
 */
class LinearOutSlowInInterpolator : Interpolator by PathInterpolator(0f, 0f, 0.2f, 1f)
