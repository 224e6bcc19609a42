package com.zalvara.android.utils.extensions

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

/** Shows [views] as this screen's content, one under another with a 24dp margin (screens without a layout of their own). */
fun Activity.setColumnContent(vararg views: View, gravity: Int = Gravity.NO_GRAVITY) {
    val padding = (24 * resources.displayMetrics.density).toInt()
    setContentView(LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        this.gravity = gravity
        setPadding(padding, padding, padding, padding)
        views.forEach(::addView)
    })
}
