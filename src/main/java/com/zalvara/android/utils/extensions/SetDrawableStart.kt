package com.zalvara.android.utils.extensions

import android.graphics.drawable.Drawable
import android.widget.TextView

/**
 * Puts [drawable] at the start of the text (left in left-to-right layouts) at its own size,
 * keeping the other compound drawables; null removes it.
 */
fun TextView.setDrawableStart(drawable: Drawable?) {
    val current = compoundDrawablesRelative
    setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, current[1], current[2], current[3])
}
