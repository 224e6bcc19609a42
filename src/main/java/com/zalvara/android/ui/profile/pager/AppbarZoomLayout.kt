package com.zalvara.android.ui.profile.pager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * The pager's floating controls over the app bar: shown while the app bar is collapsed, or while
 * the "go back to top" control must stay visible; hidden while the app bar is fully expanded.
 */
class AppbarZoomLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Shows the controls unless the app bar is [expanded] and no go-back control is shown. */
    fun setVisibilityState(expanded: Boolean, goBackShown: Boolean) {
        visibility = if (!expanded || goBackShown) View.VISIBLE else View.GONE
    }
}
