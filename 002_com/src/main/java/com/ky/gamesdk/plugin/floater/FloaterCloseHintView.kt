/*
 * Builds the drop target shown while the floater is dragged: a centred vertical stack holding a
 * 44dp close icon above a white text hint. FloaterImpl reads getCloseLocation to test whether the
 * dragged floater overlaps the icon, and calls setCloseActivated or setCloseInactivated to swap
 * the icon between its active and normal drawables as the overlap changes.
 */
package com.ky.gamesdk.plugin.floater

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ky.gamesdk.plugin.login.R
import com.ky.gamesdk.util.dp

internal class FloaterCloseHintView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
	/**
	 * Both icon drawables are loaded once here, so later swaps only switch references and never
	 * reload resources.
	 */
	private val mActivated: Drawable? = getPluginDrawable(R.drawable.floater_close_active)
	private val mInactivated: Drawable? = getPluginDrawable(R.drawable.floater_close_normal)
	private val mCloseIcon: ImageView

	init {
		gravity = Gravity.CENTER
		orientation = VERTICAL
		background = getPluginDrawable(R.drawable.bg_floater_hidden)
		buildContent(context)
		// This lookup has to follow buildContent, because the icon only carries this id once
		// buildContent has added it to the layout.
		mCloseIcon = findViewById(R.id.floater_hide)
	}

	private fun buildContent(context: Context) {
		val closeIcon = ImageView(context)
		closeIcon.id = R.id.floater_hide
		closeIcon.setImageDrawable(getPluginDrawable(R.drawable.floater_close_normal))
		// This 44dp size must stay in step with the hard-coded 44dp in getCloseLocation, or the
		// hit box will not match the drawn icon.
		addView(closeIcon, LayoutParams(44.dp, 44.dp))
		val closeHint = TextView(context)
		closeHint.text = "移动到此处隐藏"
		closeHint.gravity = Gravity.CENTER
		closeHint.setTextColor(Color.WHITE)
		val closeHintLayoutParam = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
		closeHintLayoutParam.topMargin = 6.dp
		addView(closeHint, closeHintLayoutParam)
	}

	fun getCloseLocation(): Rect {
		val location = IntArray(2)
		mCloseIcon.getLocationOnScreen(location)
		// The box is the icon's on-screen origin plus a fixed 44dp square; if 44.dp is 132 pixels
		// and the icon sits at (500, 100), the result is Rect(500, 100, 632, 232).
		return Rect(location[0], location[1], location[0] + 44.dp, location[1] + 44.dp)
	}

	fun setCloseActivated() {
		mCloseIcon.setImageDrawable(mActivated)
	}

	fun setCloseInactivated() {
		mCloseIcon.setImageDrawable(mInactivated)
	}
}
