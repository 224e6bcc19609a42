package com.zalvara.android.utils.extensions

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

/**
 * The vector drawable [id] inflated with this context's theme. [id] must be a vector drawable
 * resource; anything else throws.
 */
fun Context.getVectorDrawable(@DrawableRes id: Int): VectorDrawableCompat =
    requireNotNull(VectorDrawableCompat.create(resources, id, theme)) { "Not a vector drawable: $id" }
