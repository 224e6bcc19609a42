package com.zalvara.android.ui.relationship.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The area of a card or page that shows the relationship call-to-action buttons. The manager
 * given to [setupWithManager] inflates its CTA scenes into this view and swaps them as the
 * relationship state changes.
 */
class CtaContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Hands this container to [manager], which attaches its CTA views here. */
    fun setupWithManager(manager: ICTAViewManager) {
        manager.onAttachView(this)
    }
}
