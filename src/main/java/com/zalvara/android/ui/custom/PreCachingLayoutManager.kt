package com.zalvara.android.ui.custom

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A linear layout manager that lays out [extraLayoutSpace] px beyond the visible area, so the next
 * items are bound (and their images start loading) before they scroll in.
 */
class PreCachingLayoutManager(
    context: Context,
    orientation: Int,
    private val extraLayoutSpace: Int
) : LinearLayoutManager(context, orientation, false) {

    /** A vertical list. */
    constructor(context: Context, extraLayoutSpace: Int) : this(context, RecyclerView.VERTICAL, extraLayoutSpace)

    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        extraLayoutSpace[0] = this.extraLayoutSpace
        extraLayoutSpace[1] = this.extraLayoutSpace
    }
}
