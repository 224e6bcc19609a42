package app.search.range

/**
 * Each bound arrives as a display label plus its key; either may be null.
 */
interface HeightRangeView {
    fun setMinHeight(minHeightDisplayValue: String?, minHeightKey: String?)
    fun setMaxHeight(maxHeightDisplayValue: String?, maxHeightKey: String?)
}
