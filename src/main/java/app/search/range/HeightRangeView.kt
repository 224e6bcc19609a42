/*
 * Callbacks that receive the resolved minimum and maximum height, each as display text and key.
 */
package app.search.range

interface HeightRangeView {
    fun onHeightSummary(minHeightDisplayValue: String?, minHeightKey: String?)
    fun onHeightRangeChanged(maxHeightDisplayValue: String?, maxHeightKey: String?)
}
