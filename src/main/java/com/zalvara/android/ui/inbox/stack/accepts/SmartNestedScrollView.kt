/*
 * A NestedScrollView that changes how a child is measured when that child is, or contains, a
 * RecyclerView. In that case the width is worked out by the usual rules, but the height is capped
 * AT_MOST at the child's vertical margins. Any other child is measured by NestedScrollView as
 * normal.
 */
package com.zalvara.android.ui.inbox.stack.accepts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

open class SmartNestedScrollView
@JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    // Depth-first search that checks the view itself first, then each child in index order, and
    // returns the first RecyclerView found. A null view or a leaf that is not a RecyclerView
    // yields null.
    private fun findNestedRecyclerView(child: View?): RecyclerView? {

        when (child) {
            is RecyclerView -> return child
            is ViewGroup -> {

                (0 until child.childCount).forEach {

                    val recyclerView = findNestedRecyclerView(child.getChildAt(it))

                    if (recyclerView != null) {
                        return recyclerView
                    }
                }
            }
        }

        return null
    }

    override fun measureChildWithMargins(
            child: View?, parentWidthMeasureSpec: Int, widthUsed: Int,
            parentHeightMeasureSpec: Int, heightUsed: Int
    ) {

        val possiblyARecyclerView = findNestedRecyclerView(child)

        when (possiblyARecyclerView) {
            null -> super.measureChildWithMargins(
                    child,
                    parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed
            )
            else -> with(child?.layoutParams as MarginLayoutParams) {

                child.measure(
                        ViewGroup.getChildMeasureSpec(
                                parentWidthMeasureSpec,
                                paddingLeft + paddingRight + leftMargin + rightMargin + widthUsed,
                                width
                        ),
                        MeasureSpec.makeMeasureSpec(topMargin + bottomMargin, MeasureSpec.AT_MOST)
                )
            }
        }
    }
}
