package views

import android.content.Context
import android.os.CountDownTimer
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import java.util.concurrent.TimeUnit

/**
 * A view shown for one state of the daily recommendations screen; [clear] releases what it runs
 * (timers, listeners) when the screen moves to another state.
 */
interface DRStateView {
    fun clear()

    /** Building blocks the state views share. */
    companion object {
        /** A centred column of a title, a message and buttons. */
        internal fun column(context: Context, title: String, message: String, vararg buttons: Pair<String, () -> Unit>): LinearLayout {
            val padding = (24 * context.resources.displayMetrics.density).toInt()
            return LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setPadding(padding, padding, padding, padding)
                addView(TextView(context).apply { text = title; textSize = 18f; gravity = Gravity.CENTER })
                addView(TextView(context).apply { text = message; gravity = Gravity.CENTER })
                for ((label, action) in buttons) {
                    addView(Button(context).apply { text = label; setOnClickListener { action() } })
                }
            }
        }

        /** "hh:mm:ss" of a duration in millis. */
        internal fun formatTimeLeft(millis: Long): String {
            val seconds = TimeUnit.MILLISECONDS.toSeconds(millis.coerceAtLeast(0))
            return String.format("%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60)
        }

        /** Counts [millis] down to zero, calling [onTick] every second and with 0 at the end. */
        internal fun countdown(millis: Long, onTick: (Long) -> Unit): CountDownTimer =
            object : CountDownTimer(millis.coerceAtLeast(0), 1000L) {
                override fun onTick(millisUntilFinished: Long) = onTick(millisUntilFinished)
                override fun onFinish() = onTick(0L)
            }
    }
}
