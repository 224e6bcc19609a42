package com.zalvara.android.ui.relationship.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The container of a card's relationship CTAs. [setupWithManager] hands the container to the
 * manager, which then swaps its CTA scenes inside it.
 */
class CTAContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun setupWithManager(manager: ICTAViewManager) {
        manager.onAttachView(this)
    }
}
