/*
 * Caps a RecyclerView's measured height at the display height minus its own top and bottom
 * margins, and reads fresh display metrics on every measure pass. The width spec passes through
 * unchanged.
 */
package com.zalvara.android.ui.inbox.stack.accepts

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.WindowManager

import androidx.recyclerview.widget.RecyclerView

class ViewPortHeightRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {
    private val displayMetrics = DisplayMetrics()
    private val TOOLBARS_HEIGHT = 124f

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            .getMetrics(displayMetrics)

        val marginLayoutParams = layoutParams as? ViewGroup.MarginLayoutParams
        // Missing or non-margin layout params count as zero margins. For example, a 2000 px
        // display with 16 px top and 24 px bottom margins gives a 1960 px cap.
        val height =
            displayMetrics.heightPixels - ((marginLayoutParams?.topMargin
                ?: 0) + (marginLayoutParams?.bottomMargin ?: 0))

        // The incoming heightSpec is ignored. AT_MOST lets a short list wrap below the cap while a
        // long one stops at it.
        val newHeightSpec =
            MeasureSpec.makeMeasureSpec(
                height,
                MeasureSpec.AT_MOST,
            )
        super.onMeasure(widthSpec, newHeightSpec)
    }
}
