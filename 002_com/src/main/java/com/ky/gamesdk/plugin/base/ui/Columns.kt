/*
 * setContentColumn replaces the activity's content with a vertical LinearLayout padded by 24.dp on
 * each side. It centers its children and gives each one full width and wrapped height, in the
 * order they are passed.
 */
package com.ky.gamesdk.plugin.base.ui

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ky.gamesdk.util.dp

// 代码构建的简单界面: 居中的一列控件

internal fun Activity.setContentColumn(vararg views: View) {
    val column = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        setPadding(24.dp, 24.dp, 24.dp, 24.dp)
    }
    views.forEach {
        column.addView(it, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }
    setContentView(column)
}

internal fun Activity.textView(text: CharSequence) = TextView(this).apply {
    this.text = text
    setPadding(0, 8.dp, 0, 8.dp)
}

/**
 * Each click runs onClick; the clicked view is not passed on.
 */
internal fun Activity.button(text: CharSequence, onClick: () -> Unit) = Button(this).apply {
    this.text = text
    setOnClickListener { onClick() }
}
