/*
 * Keeps a single floating button as a window added through WindowManager, together with a
 * close-hint window and a hide-confirmation dialog. show stores the application context, window
 * manager, accelerometer, cutout data and screen size, then adds the floater. hide removes the
 * floater and stops sensor updates. FloaterView callbacks move the window by editing the shared
 * layout params and show the close hint on a long drag. On touch up, if the floater overlaps the
 * close icon, a dialog offers to hide it. Turning the device face down and back up toggles the
 * floater. show must run before the other methods, because mContext and mWindowManager are
 * lateinit.
 */
package com.ky.gamesdk.plugin.floater

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.ky.gamesdk.internal.floater.Floater
import com.ky.gamesdk.plugin.base.PluginHostCompat
import com.ky.gamesdk.plugin.login.R
import com.ky.gamesdk.util.Logger

internal class FloaterImpl private constructor() : Floater {

	companion object {
		private const val TAG = "FloaterImpl"
		private const val FLOATER_SIZE = 42
		private const val FLOATER_CLOSE_HINT_HEIGHT = 80
		private var sInstance: FloaterImpl? = null

		fun getInstance(): Floater {
			if (sInstance == null) synchronized(FloaterImpl::class.java) {
				if (sInstance == null) sInstance = FloaterImpl()
			}
			return sInstance!!
		}
	}

	/**
	 * Main-looper handler used to run the delayed recreate task on the UI thread.
	 */
	private val mHandler: Handler = Handler(Looper.getMainLooper())

	private lateinit var mContext: Context
	private lateinit var mWindowManager: WindowManager

	private var mSensorManager: SensorManager? = null
	private var mSensor: Sensor? = null

	private var mFloaterView: FloaterView? = null
	private var mFloaterShowing = false
	/**
	 * These params are reused across recreations, so the floater keeps its last dragged position.
	 * Clearing them in hide makes the next show build fresh ones.
	 */
	private var mFloaterLayoutParams: WindowManager.LayoutParams? = null
	/**
	 * Limits recreateFloater to a single delayed retry after addView fails.
	 */
	private var mRecreateFloaterRetried = false

	private var mCloseHintView: FloaterCloseHintView? = null
	private var mCloseHintShowing = false

	private var mScreenOrientation = Configuration.ORIENTATION_PORTRAIT
	private var mScreenWidth = 0
	private var mScreenHeight = 0

	/**
	 * Set once the device is seen face down. It is cleared and the floater toggled on the next
	 * face-up reading.
	 */
	private var mFlipPhone = false

	private var mDisplayCutoutMode = 0
	private var mHasDisplayCutout = false
	private var mDisplayCutoutRect: Rect? = null

	private val sensorEventListener = object : SensorEventListener {
		override fun onSensorChanged(event: SensorEvent) {
			// Turning the phone face down and back up toggles the floater
			val z = event.values[2]
			// The comparisons are strict, so z must go past standard gravity (about 9.81), not
			// just point the right way. A device lying still at about 9.8 may therefore not
			// trigger this branch.
			if (z > SensorManager.GRAVITY_EARTH) {
				if (mFlipPhone) {
					mFlipPhone = false
					toggle()
				}
			} else if (z < -SensorManager.GRAVITY_EARTH) {
				mFlipPhone = true
			}
			// Every sensor event, whatever the flip state, also passes the current display
			// rotation to the floater.
			mFloaterView?.onScreenRotationChanged(mWindowManager.defaultDisplay.rotation)
		}

		override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
		}
	}

	override fun show(activity: Activity) {
		// Only the application context is stored, so the singleton does not hold on to the
		// activity.
		mContext = activity.applicationContext
		mWindowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
		mSensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
		if (mSensorManager != null) {
			mSensor = mSensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
			// The flip gesture is only wired up when the device reports an accelerometer.
			if (mSensor != null) mSensorManager?.registerListener(
				sensorEventListener,
				mSensor, SensorManager.SENSOR_DELAY_UI
			)
		}
		// Cutout fields stay at their defaults (0, false, null) below API 28.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			mDisplayCutoutMode = activity.window?.attributes?.layoutInDisplayCutoutMode ?: 0
			mHasDisplayCutout = activity.window.hasDisplayCutout()
			mDisplayCutoutRect = activity.window.getDisplayCutoutRect()
		}
		mScreenOrientation = activity.resources.configuration.orientation
		computeScreenSize()

		showFloater()
	}

	override fun hide() {
		// Clearing the cached gravity and the params makes the next show place the floater from
		// scratch.
		FloaterView.cleanCacheGravity()
		hideFloater()
		mFloaterLayoutParams = null
		mSensorManager?.unregisterListener(sensorEventListener)
	}

	override fun update() {
		mFloaterView?.updateRemindBadge()
	}

	override fun toggle() {
		if (mFloaterShowing) {
			hideFloater()
		} else {
			showFloater()
		}
	}

	override fun onResume() {
		// mFloaterLayoutParams is non-null only after show and before hide, so resuming after hide
		// does not re-register the listener.
		if (mSensorManager != null && mSensor != null && mFloaterLayoutParams != null) {
			mSensorManager?.registerListener(
				sensorEventListener,
				mSensor,
				SensorManager.SENSOR_DELAY_UI
			)
		}
		// If the floater should be visible but its window is not, a recreate is scheduled after
		// 400 ms. Removing pending callbacks first keeps the task from stacking up.
		if (mFloaterShowing && mFloaterView != null && mFloaterView?.windowVisibility != View.VISIBLE) {
			mHandler.removeCallbacks(mRecreateFloaterTask)
			mHandler.postDelayed(mRecreateFloaterTask, 400L)
		}
	}

	override fun onPause() {
		mSensorManager?.unregisterListener(sensorEventListener)
		// Cancels any pending recreate so it cannot run while paused.
		mHandler.removeCallbacks(mRecreateFloaterTask)
	}

	private val mRecreateFloaterTask: Runnable = object : Runnable {
		override fun run() {
			recreateFloater()
		}
	}

	/**
	 * Removes the old view, ignoring failures, then adds a fresh view with the same params. If
	 * addView throws, one retry is posted after 400 ms. A success resets the retry flag so later
	 * recreations can retry again.
	 */
	private fun recreateFloater() {
		Logger.debug(TAG, "重建悬浮窗")
		try {
			mWindowManager.removeView(mFloaterView)
		} catch (ignored: Exception) {
		}
		createNewFloater()
		try {
			mWindowManager.addView(mFloaterView, mFloaterLayoutParams)
		} catch (e: Exception) {
			if (!mRecreateFloaterRetried) {
				mHandler.postDelayed(mRecreateFloaterTask, 400L)
				mRecreateFloaterRetried = true
			}
			return
		}
		mRecreateFloaterRetried = false
		mFloaterShowing = true
		mFloaterView?.startHalfHide()
	}

	private fun showFloater() {
		// Both checks keep a second floater window from being added.
		if (!mFloaterShowing && mFloaterView == null) {
			createNewFloater()
			if (mFloaterLayoutParams == null) mFloaterLayoutParams =
				newFloaterWindowLayoutParams(
					FLOATER_SIZE, mScreenWidth, mScreenHeight, mScreenOrientation,
					mDisplayCutoutMode, mHasDisplayCutout, mDisplayCutoutRect
				)
			try {
				mWindowManager.addView(mFloaterView, mFloaterLayoutParams)
			} catch (ignored: Exception) {
			}
			// The flag is set even when addView threw, so toggle and hide treat the floater as
			// shown.
			mFloaterShowing = true
			mFloaterView?.startHalfHide()
		}
	}

	private fun createNewFloater() {
		mFloaterView = FloaterView(mContext)
		mFloaterView?.setScreenSize(mScreenWidth, mScreenHeight)
		mFloaterView?.setScreenOrientation(mScreenOrientation)
		mFloaterView?.setHasDisplayCutout(mHasDisplayCutout)
		mFloaterView?.setDisplayCutoutRect(mDisplayCutoutRect)
		// A listener is attached to every newly created view, including views made by
		// recreateFloater.
		handleFloaterMotionEvent()
	}

	private fun hideFloater() {
		if (mFloaterView != null && mFloaterShowing) {
			try {
				mWindowManager.removeView(mFloaterView)
			} catch (e: Exception) {
				e.printStackTrace()
			}
			// Nulling the view lets showFloater create a new one next time.
			mFloaterView = null
			mFloaterShowing = false
		}
	}

	private fun showCloseFloaterHint() {
		// Same guard pattern as showFloater: the hint window is created at most once until it is
		// hidden.
		if (!mCloseHintShowing && mCloseHintView == null) {
			mCloseHintView = FloaterCloseHintView(mContext)
			val params = newCloseFloaterWindowLayoutParams(mScreenWidth, FLOATER_CLOSE_HINT_HEIGHT)
			try {
				mWindowManager.addView(mCloseHintView, params)
			} catch (ignored: Exception) {
			}
			mCloseHintShowing = true
		}
	}

	private fun hideCloseFloaterHint() {
		if (mCloseHintView != null && mCloseHintShowing) {
			try {
				mWindowManager.removeView(mCloseHintView)
			} catch (e: Exception) {
				e.printStackTrace()
			}
			mCloseHintView = null
			mCloseHintShowing = false
		}
	}

	private fun handleFloaterMotionEvent() {
		mFloaterView?.setMotionEventListener(object : FloaterView.OnMotionEventListener {
			override fun onClick() {
				try {
					val mainActivity = PluginHostCompat.context
					mainActivity.startActivity(Intent().apply {
						setClassName(
							mainActivity,
							"com.ky.gamesdk.plugin.center.UserCenterActivity"
						)
						// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not
						// an Activity.
						flags = Intent.FLAG_ACTIVITY_NEW_TASK
					})
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}

			override fun onLongDrag() {
				showCloseFloaterHint()
			}

			override fun onTouchUp() {
				if (mFloaterView != null && mCloseHintShowing && mCloseHintView != null) {
					// The hide dialog opens only on a release over the icon, but the hint is
					// removed on every release while it is showing.
					if (mFloaterView!!.checkIntersect(mCloseHintView!!.getCloseLocation())) {
						showHideFloaterTipDialog()
					}
					hideCloseFloaterHint()
				}
			}

			override fun onLocationChange(x: Int, y: Int) {
				if (mFloaterView != null && mFloaterLayoutParams != null) {
					val params = mFloaterLayoutParams!!
					// The shared params are mutated in place, so a later recreate restores this
					// position.
					params.x = x
					params.y = y
					mWindowManager.updateViewLayout(mFloaterView, params)
					if (mCloseHintShowing && mCloseHintView != null) {
						// The icon highlight follows the overlap on every move.
						if (mFloaterView!!.checkIntersect(mCloseHintView!!.getCloseLocation())) {
							mCloseHintView!!.setCloseActivated()
						} else {
							mCloseHintView!!.setCloseInactivated()
						}
					}
				}
			}
		})
	}

	private fun showHideFloaterTipDialog() {
		val mainActivity = PluginHostCompat.mainActivity
		// The dialog needs an activity window; when no main activity is available, nothing
		// happens.
		if (mainActivity != null) {
			val dialog = Dialog(mainActivity)
			val window = dialog.window
			if (window != null) {
				window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
				// requestFeature is called here, before setContentView below, as the Window API
				// requires.
				window.requestFeature(Window.FEATURE_NO_TITLE)
				window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
			}
			val contentView = HideFloaterDialogView(mContext)
			contentView.findViewById<View>(R.id.floater_cancel).setOnClickListener { dialog.dismiss() }
			// Confirming only removes the floater window; sensor registration and params are kept,
			// so flipping the device can show it again.
			contentView.findViewById<View>(R.id.floater_hide).setOnClickListener {
				hideFloater()
				dialog.dismiss()
			}
			dialog.setContentView(contentView)
			dialog.show()
		}
	}

	private fun computeScreenSize() {
		val point = Point()
		// The size is measured only when show runs; this code does not re-measure it on rotation.
		mWindowManager.defaultDisplay.getSize(point)
		mScreenWidth = point.x
		mScreenHeight = point.y
	}

}
