package com.zalvara.android.ui.inbox.stack.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The stack's container under the accepted-members sheet: while touch is disabled (the sheet is
 * open over it) it takes every touch so nothing underneath reacts.
 */
class BottomSheetAwareConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var touchEnabled = true

    fun setEnableTouch(enabled: Boolean) {
        touchEnabled = enabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = !touchEnabled || super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean = if (!touchEnabled) true else super.onTouchEvent(event)
}
