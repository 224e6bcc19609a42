/*
 * Receives the finished summary text produced by InterestSummarizer.
 */
package app.summary

interface SummaryCallback {
    fun onMotherTongueSummary(summary: String)
}
