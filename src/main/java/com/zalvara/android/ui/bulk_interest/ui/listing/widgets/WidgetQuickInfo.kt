/*
 * A vertical layout holding two text views built at construction; setInfo writes the first pair to
 * the top view and the second pair to the bottom one.
 */
package com.zalvara.android.ui.bulk_interest.ui.listing.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** A bulk interest card's brief profile: two lines, each of two facts ("29, 5' 4\"" · "Engineer"). */
class WidgetQuickInfo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val lines = List(2) { TextView(context) }

    init {
        orientation = VERTICAL
        lines.forEach { addView(it) }
    }

    fun setInfo(first: Pair<String, String>, second: Pair<String, String>) {
        // Each pair is joined by a middle dot, so ("29", "Engineer") shows as "29 · Engineer".
        listOf(first, second).forEachIndexed { i, (a, b) -> lines[i].text = "$a · $b" }
    }
}
