/*
 * Each setCardBackgroundColor call replaces the view's background with a new GradientDrawable of
 * that color and a 4.dp corner radius, dropping any earlier background.
 */
package com.ky.gamesdk.plugin.base.cardview

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import com.ky.gamesdk.util.dp

/**
 * 圆角卡片容器
 */
class CardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun setCardBackgroundColor(color: Int) {
        background = GradientDrawable().apply {
            setColor(color)
            cornerRadius = 4.dp.toFloat()
        }
    }
}
