package com.zalvara.android.ui.chat.meet.ui.views

import android.content.Context
import android.widget.LinearLayout

/** The space above each call-setting choice of a list. */
interface OptionsMarginHandler {
    fun params(context: Context, index: Int): LinearLayout.LayoutParams
}

private fun spaced(context: Context, index: Int, dp: Int) = LinearLayout.LayoutParams(
    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
).apply { topMargin = if (index == 0) 0 else (dp * context.resources.displayMetrics.density).toInt() }

/** The call settings sheet's choices. */
class VOIPPreferencesDialogOptionsMarginHandler : OptionsMarginHandler {
    override fun params(context: Context, index: Int) = spaced(context, index, 8)
}

/** The meet-settings stop page's choices. */
class MeetPreferencesDialogOptionsMarginHandler : OptionsMarginHandler {
    override fun params(context: Context, index: Int) = spaced(context, index, 12)
}
