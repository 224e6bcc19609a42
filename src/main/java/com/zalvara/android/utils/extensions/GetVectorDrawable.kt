package com.zalvara.android.utils.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * The drawable [id] of this context's theme (vector drawables included), or null if it can't be
 * loaded.
 */
fun Context.getVectorDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)
