/*
 * Image view that keeps a checked flag, flips it on each click and adds state_checked to its
 * drawable state, so state-list drawables can show a checked look. The flag starts from
 * android:checked in XML. Each later change through setChecked refreshes the drawable state, which
 * leads to drawableStateChanged and a redraw, and then calls the listener if one is set.
 */
package com.zalvara.android.ui.chat.meet.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageView
import com.zalvara.android.R

class CheckableImageView @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), Checkable {

    private val CheckedStateSet = intArrayOf(android.R.attr.state_checked)

    private var checkState = false
    /**
     * May be left unset; setChecked checks isInitialized before calling it.
     */
    lateinit var onCheckedChangeListener : OnCheckedChangeListener

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CheckableImageView)
        // The flag is assigned directly instead of through setChecked, so no listener call happens
        // for the XML value.
        checkState = a.getBoolean(R.styleable.CheckableImageView_android_checked, false)
        a.recycle()
        refreshDrawableState()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        invalidate()
    }

    override fun isChecked(): Boolean {
        return checkState
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one spare slot so mergeDrawableStates has room to add state_checked.
        val states = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            View.mergeDrawableStates(states, CheckedStateSet)
        }
        return states
    }

    override fun performClick(): Boolean {
        // Toggling before super.performClick means click listeners already see the new checked
        // value.
        toggle()
        return super.performClick()
    }

    override fun setChecked(checked: Boolean) {
        checkState = checked
        refreshDrawableState()
        if (::onCheckedChangeListener.isInitialized) {
            // Called on every setChecked, even when the value did not change.
            onCheckedChangeListener.onCheckedChanged(
                this,
                checked
            )
        }
    }

    override fun toggle() {
        isChecked = !checkState
    }

    fun interface OnCheckedChangeListener {
        fun onCheckedChanged(checkedImageView: CheckableImageView?, isChecked: Boolean)
    }

}
