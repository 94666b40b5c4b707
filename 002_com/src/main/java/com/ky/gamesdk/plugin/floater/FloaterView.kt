/*
 * Draws the floating ball and turns touches into position requests. It never changes its own
 * layout params. Instead it reports each new x/y through onLocationChange and reads its current
 * place back from its WindowManager.LayoutParams. Screen size, orientation and cutout come in
 * through the setters. startHalfHide snaps the ball to the left or right edge, and after
 * HALF_HIDE_DELAY the half-hide task reports a position half off screen with a collapse image. The
 * chosen side is kept in a companion static, so it outlives this view and rotations until a drag
 * ends or cleanCacheGravity runs.
 */
package com.ky.gamesdk.plugin.floater

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.ky.gamesdk.plugin.base.PluginCache
import com.ky.gamesdk.plugin.base.config.hasBindMobileOrRealnameAuthGift
import com.ky.gamesdk.plugin.login.R
import com.ky.gamesdk.util.dp

/**
 * 悬浮球：点击打开用户中心，拖动移动位置，松手后停靠到较近的屏幕边缘，停一会儿后半隐藏
 */
internal class FloaterView(context: Context) : FrameLayout(context) {

	interface OnMotionEventListener {
		fun onClick()

		// 拖动持续一段时间（显示关闭提示）
		fun onLongDrag()

		fun onTouchUp()

		// 悬浮窗的新位置
		fun onLocationChange(x: Int, y: Int)
	}

	companion object {
		private const val HALF_HIDE_DELAY = 3000L

		// 悬浮球停靠的一侧，重建悬浮球或旋转屏幕后仍停在这一侧
		private var sCacheGravity = Gravity.NO_GRAVITY

		fun cleanCacheGravity() {
			sCacheGravity = Gravity.NO_GRAVITY
		}
	}

	private val mImageView = ImageView(context)
	private val mBadgeView = ImageView(context)
	/**
	 * Pointer travel in pixels that a press may stay within and still count as a click rather than
	 * a drag.
	 */
	private val mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
	private var mListener: OnMotionEventListener? = null

	private var mScreenWidth = 0
	private var mScreenHeight = 0
	private var mScreenOrientation = Configuration.ORIENTATION_PORTRAIT
	/**
	 * -1 means no rotation has been seen yet, so the first onScreenRotationChanged only records
	 * the value.
	 */
	private var mRotation = -1
	private var mHasDisplayCutout = false
	private var mDisplayCutoutRect: Rect? = null

	private var mDownX = 0f
	private var mDownY = 0f
	private var mStartX = 0
	private var mStartY = 0
	private var mDragging = false
	private var mLongDragged = false

	/**
	 * Keeps y and puts half the ball past the docked edge. For width 42 on a 320 px wide screen, x
	 * becomes -21 on the left or 299 on the right.
	 */
	private val mHalfHideTask = Runnable {
		val params = windowParams() ?: return@Runnable
		val left = sCacheGravity == Gravity.LEFT
		mImageView.setImageDrawable(
			getPluginDrawable(if (left) R.drawable.ic_floater_collapse_left else R.drawable.ic_floater_collapse_right)
		)
		mListener?.onLocationChange(if (left) -params.width / 2 else mScreenWidth - params.width / 2, params.y)
	}

	init {
		mImageView.id = R.id.floater_image
		mImageView.setImageDrawable(getPluginDrawable(R.drawable.ic_floater))
		addView(mImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
		mBadgeView.id = R.id.floater_badge
		mBadgeView.setImageDrawable(getPluginDrawable(R.drawable.unread_badge))
		addView(mBadgeView, LayoutParams(10.dp, 10.dp, Gravity.TOP or Gravity.END))
		updateRemindBadge()
	}

	fun setScreenSize(width: Int, height: Int) {
		mScreenWidth = width
		mScreenHeight = height
	}

	fun setScreenOrientation(orientation: Int) {
		mScreenOrientation = orientation
	}

	fun setHasDisplayCutout(has: Boolean) {
		mHasDisplayCutout = has
	}

	fun setDisplayCutoutRect(rect: Rect?) {
		mDisplayCutoutRect = rect
	}

	fun setMotionEventListener(l: OnMotionEventListener) {
		mListener = l
	}

	/**
	 * 未绑定手机并且绑定有礼时显示红点
	 */
	fun updateRemindBadge() {
		// With no cached profile (not logged in), the badge stays hidden.
		val profile = PluginCache.getUserProfileOrNull()
		mBadgeView.visibility =
			if (profile != null && profile.mobile.isNullOrEmpty() && hasBindMobileOrRealnameAuthGift()) VISIBLE else GONE
	}

	/**
	 * Uses the ball's window rectangle from its layout params; returns false while the view has no
	 * window params.
	 */
	fun checkIntersect(rect: Rect): Boolean {
		val params = windowParams() ?: return false
		return Rect.intersects(Rect(params.x, params.y, params.x + params.width, params.y + params.height), rect)
	}

	/**
	 * 屏幕旋转后刘海换了位置，宽高也可能互换，重新停靠
	 */
	fun onScreenRotationChanged(rotation: Int) {
		if (rotation == mRotation) return
		val old = mRotation
		mRotation = rotation
		if (old == -1) return
		// Adding 4 keeps the quarter count non-negative, so going from 3 to 0 gives 1. The rect is
		// rotated with the old width and height, so this must run before the swap below.
		mDisplayCutoutRect = mDisplayCutoutRect?.let { rotateRect(it, (rotation - old + 4) % 4) }
		// An odd number of quarter turns swaps width, height and orientation. The remainder can be
		// -1 for a negative difference, which still differs from 0.
		if ((rotation - old) % 2 != 0) {
			// also reads the old height first and then stores the old width into height, swapping
			// the two without a temporary.
			mScreenWidth = mScreenHeight.also { mScreenHeight = mScreenWidth }
			mScreenOrientation = if (mScreenOrientation == Configuration.ORIENTATION_LANDSCAPE)
				Configuration.ORIENTATION_PORTRAIT else Configuration.ORIENTATION_LANDSCAPE
		}
		// Re-snaps to the cached side in the new frame and restarts the half-hide delay.
		startHalfHide()
	}

	/**
	 * 停靠到屏幕边缘，延时后半隐藏
	 */
	fun startHalfHide() {
		// Cancels any pending half-hide, so each call restarts the full delay.
		removeCallbacks(mHalfHideTask)
		val params = windowParams() ?: return
		if (sCacheGravity == Gravity.NO_GRAVITY) {
			// The side follows the ball's centre. At x 250 with width 42 on a 320 px screen, the
			// centre is 271, which is at least 160, so the side is RIGHT.
			sCacheGravity = if (params.x + params.width / 2 < mScreenWidth / 2) Gravity.LEFT else Gravity.RIGHT
		}
		val x = if (sCacheGravity == Gravity.LEFT) 0 else mScreenWidth - params.width
		// maxOf keeps the range valid when the screen is shorter than the ball, pinning y to 0.
		var y = params.y.coerceIn(0, maxOf(0, mScreenHeight - params.height))
		val cutout = mDisplayCutoutRect
		// 横屏时避开刘海，停到刘海的上方
		if (mHasDisplayCutout && cutout != null && mScreenOrientation == Configuration.ORIENTATION_LANDSCAPE
			&& Rect.intersects(Rect(x, y, x + params.width, y + params.height), cutout)
		) {
			// Goes above the cutout when it has room. For example, cutout top 100 and height 42
			// give y 58. Otherwise y goes to the cutout's bottom.
			y = if (cutout.top >= params.height) cutout.top - params.height else cutout.bottom
		}
		// Restores the full image, since the half-hide task may have swapped in a collapse image.
		mImageView.setImageDrawable(getPluginDrawable(R.drawable.ic_floater))
		mListener?.onLocationChange(x, y)
		postDelayed(mHalfHideTask, HALF_HIDE_DELAY)
	}

	override fun onTouchEvent(event: MotionEvent): Boolean {
		// Touches are not consumed until the view sits in a window with WindowManager params.
		val params = windowParams() ?: return false
		when (event.action) {
			// A press cancels the half-hide and records the raw pointer and window position as the
			// drag origin.
			MotionEvent.ACTION_DOWN -> {
				removeCallbacks(mHalfHideTask)
				mImageView.setImageDrawable(getPluginDrawable(R.drawable.ic_floater))
				mDownX = event.rawX
				mDownY = event.rawY
				mStartX = params.x
				mStartY = params.y
				mDragging = false
				mLongDragged = false
			}
			MotionEvent.ACTION_MOVE -> {
				val dx = event.rawX - mDownX
				val dy = event.rawY - mDownY
				// Once past the slop, the gesture stays a drag until the next press.
				if (!mDragging && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) mDragging = true
				if (mDragging) {
					// Uses raw screen coordinates, so the window moving under the finger does not
					// change the delta. The new place is the start position plus the pointer
					// offset.
					mListener?.onLocationChange(mStartX + dx.toInt(), mStartY + dy.toInt())
					// Timed from the down event, and fires at most once per gesture.
					if (!mLongDragged && event.eventTime - event.downTime >= ViewConfiguration.getLongPressTimeout()) {
						mLongDragged = true
						mListener?.onLongDrag()
					}
				}
			}
			// CANCEL ends a drag like UP but never counts as a click.
			MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
				if (mDragging) {
					mListener?.onTouchUp()
					// 松手后按当前位置重新选择停靠的一侧
					sCacheGravity = Gravity.NO_GRAVITY
				} else if (event.action == MotionEvent.ACTION_UP) {
					mListener?.onClick()
				}
				// Every gesture end re-snaps and restarts the half-hide timer.
				startHalfHide()
			}
		}
		return true
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		// Stops a pending half-hide from running after the view has left its window.
		removeCallbacks(mHalfHideTask)
	}

	private fun windowParams(): WindowManager.LayoutParams? = layoutParams as? WindowManager.LayoutParams

	// 把刘海区域从旧的屏幕方向换算到转了 quarter 个 90 度之后的方向
	private fun rotateRect(r: Rect, quarter: Int): Rect = when (quarter) {
		// Example for one quarter on a 320 px wide screen: the rect (0,0,80,30) becomes
		// (0,240,30,320).
		1 -> Rect(r.top, mScreenWidth - r.right, r.bottom, mScreenWidth - r.left)
		// A half turn mirrors both axes within the old width and height.
		2 -> Rect(mScreenWidth - r.right, mScreenHeight - r.bottom, mScreenWidth - r.left, mScreenHeight - r.top)
		3 -> Rect(mScreenHeight - r.bottom, r.left, mScreenHeight - r.top, r.right)
		else -> r
	}
}
