/*
 * Builds the hint's layer in code each time it is shown and keeps at most one attached to the
 * activity's content frame. show removes any earlier layer first, dismiss detaches it, and
 * isShowing reflects whether one is held.
 */
package com.zalvara.android.ui.coach_mark

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * A one-time hint over the whole screen: the screen is dimmed, a message is shown next to the
 * view it explains, and a tap anywhere dismisses it.
 */
class ZalvaraCoachMark(private val activity: Activity) {

    /**
     * Null whenever no hint is attached.
     */
    private var overlay: FrameLayout? = null

    val isShowing: Boolean get() = overlay != null

    /** Shows [message] below (or, near the bottom, above) [target]. */
    fun show(target: View, message: String, onDismiss: () -> Unit = {}) {
        dismiss()
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val location = IntArray(2).also { target.getLocationInWindow(it) }
        val contentLocation = IntArray(2).also { content.getLocationInWindow(it) }
        // The target's top inside the content frame: a window y of 500 with the frame at 80 gives
        // 420.
        val top = location[1] - contentLocation[1]
        val padding = (16 * activity.resources.displayMetrics.density).toInt()
        val text = TextView(activity).apply {
            this.text = message
            setTextColor(Color.WHITE)
            textSize = 16f
            setPadding(padding, padding, padding, padding)
        }
        // The hint goes below when the target's bottom is above the frame's middle: top 420,
        // height 100 and frame 1600 give 520 < 800.
        val below = top + target.height < content.height / 2
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            if (below) Gravity.TOP else Gravity.BOTTOM
        ).apply {
            // Below, the text starts at the target's bottom (520). Above, bottomMargin = height −
            // top, e.g. 1600 − 1200 = 400, which ends the text at the target's top.
            if (below) topMargin = top + target.height else bottomMargin = content.height - top
        }
        val layer = FrameLayout(activity).apply {
            setBackgroundColor(Color.parseColor("#B3000000"))
            // Catches taps so they don't reach the views underneath.
            isClickable = true
            addView(text, params)
            setOnClickListener {
                // The overlay is cleared before onDismiss runs, so isShowing is already false
                // inside the callback.
                dismiss()
                onDismiss()
            }
        }
        content.addView(layer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        overlay = layer
    }

    fun dismiss() {
        overlay?.let { (it.parent as? ViewGroup)?.removeView(it) }
        overlay = null
    }
}
