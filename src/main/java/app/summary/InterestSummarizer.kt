/*
 * Joins the items' display text with ", ", or uses "Doesn't Matter" for a null or empty list, and
 * hands the result to the callback.
 */
package app.summary

import working.WorkingItem

class InterestSummarizer(private val callback: SummaryCallback) {

    private var summary: String = ""

    fun summarize(list: List<WorkingItem>?) {
        val text = if (list.isNullOrEmpty()) {
            "Doesn't Matter"
        } else {
            list.joinToString { it.displayText() }
        }
        summary = text
        callback.onMotherTongueSummary(text)
    }
}
