package com.ky.gamesdk.plugin.base.ui

import android.support.v4.app.FragmentActivity

/**
 * 插件界面的基类
 */
open class BaseActivity : FragmentActivity()
