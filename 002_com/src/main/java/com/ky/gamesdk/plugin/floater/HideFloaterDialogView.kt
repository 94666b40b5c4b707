/*
 * Builds a view in code: a white, centred title, a tip image that shows a frame animation, and a
 * row of two buttons of equal width. All of it sits in a column of width getDp(300), centred
 * inside this FrameLayout. The content is built once, in init. The image's AnimationDrawable is
 * started when the view is attached to a window and stopped when it is detached, so it runs only
 * while the view is on screen. No click handling is set here; callers look the buttons up by
 * R.id.floater_cancel and R.id.floater_hide.
 */
package com.ky.gamesdk.plugin.floater

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import com.ky.gamesdk.plugin.login.R
import com.ky.gamesdk.util.getDp

class HideFloaterDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        // The column has a fixed width and wraps its height, and gravity CENTER keeps it in the
        // middle however large this FrameLayout is.
        addView(buildContent(context), FrameLayout.LayoutParams(getDp(300), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        })
    }

    private fun buildContent(context: Context): View {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL

            addView(TextView(context).apply {
                gravity = Gravity.CENTER
                text = "翻一翻隐藏/显示悬浮窗"
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

            addView(ImageView(context).apply {
                // onAttachedToWindow and onDetachedFromWindow find the image by this id, so
                // changing it silently disables the animation.
                id = R.id.hide_floater_tip_image
                scaleType = ImageView.ScaleType.FIT_XY
                // The drawable goes into background rather than the image source because the
                // lifecycle methods read background to get the AnimationDrawable.
                background = getPluginDrawable(R.drawable.floater_hide_tip_anim)
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp(90)).apply {
                topMargin = getDp(12)
            })

            addView(LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL

                addView(Button(context).apply {
                    id = R.id.floater_cancel
                    text = "取消"
                    background = getPluginDrawable(R.drawable.floater_tip_btn_cancel)
                    setTextColor(Color.parseColor("#ff8200"))
                }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    // Both buttons have width 0 and weight 1, so they split what the 16-wide Space
                    // leaves. In a 300-wide row, each gets about 142.
                    weight = 1f
                })
                addView(Space(context), LinearLayout.LayoutParams(getDp(16), ViewGroup.LayoutParams.WRAP_CONTENT))
                addView(Button(context).apply {
                    id = R.id.floater_hide
                    text = "隐藏"
                    background = getPluginDrawable(R.drawable.floater_tip_btn_ok)
                    setTextColor(Color.WHITE)
                }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    weight = 1f
                })
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp(40)).apply {
                topMargin = getDp(12)
            })
        }
    }

    /**
     * The safe cast skips starting the animation if the background is not an AnimationDrawable.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (findViewById<ImageView>(R.id.hide_floater_tip_image).background as? AnimationDrawable)?.start()
    }

    /**
     * Stopping on detach keeps the animation from running on for a view that is no longer shown.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (findViewById<ImageView>(R.id.hide_floater_tip_image).background as? AnimationDrawable)?.apply {
            if (isRunning) {
                stop()
            }
        }
    }
}
