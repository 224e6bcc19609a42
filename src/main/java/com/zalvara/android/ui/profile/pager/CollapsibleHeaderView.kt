package com.zalvara.android.ui.profile.pager

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The pager's header strip that slides out of sight when the profile page below it is scrolled
 * up (collapsed) and slides back when the page is expanded again.
 */
class CollapsibleHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var collapsed: Boolean = false
        private set

    /** Moves the header to the [collapsed] position, sliding when [animated]. */
    fun setState(collapsed: Boolean, animated: Boolean) {
        this.collapsed = collapsed
        val targetY = if (collapsed) -height.toFloat() else 0f
        val targetAlpha = if (collapsed) 0f else 1f
        animate().cancel()
        if (animated) {
            animate().translationY(targetY).alpha(targetAlpha).setDuration(ANIMATION_MS).start()
        } else {
            translationY = targetY
            alpha = targetAlpha
        }
    }

    private companion object {
        const val ANIMATION_MS = 200L
    }
}
