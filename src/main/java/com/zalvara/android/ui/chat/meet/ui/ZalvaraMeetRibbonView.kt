package com.zalvara.android.ui.chat.meet.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.zalvara.android.ui.chat.meet.IZalvaraMeetManager

/**
 * Ribbon shown at the top of a screen while a Zalvara Meet call is going on; a tap returns to the
 * call. Hidden while no call runs.
 */
class ZalvaraMeetRibbonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val label = TextView(context).apply { gravity = Gravity.CENTER }

    /** The call SDK's manager, whose current call the ribbon shows (ZalvaraMeetRibbonView_MembersInjector sets it). */
    lateinit var zalvaraMeetManager: IZalvaraMeetManager

    init {
        addView(label, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        visibility = GONE
    }

    /** Shows the ribbon for the call with [name]; [onTap] returns to the call. */
    fun showCall(name: String, onTap: () -> Unit) {
        label.text = "Ongoing call with $name. Tap to return"
        setOnClickListener { onTap() }
        visibility = VISIBLE
    }

    /** Hides the ribbon once the call ended. */
    fun hideCall() {
        setOnClickListener(null)
        visibility = GONE
    }
}
