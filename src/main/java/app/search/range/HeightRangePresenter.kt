/*
 * Turns a pair of stored height keys into display values for a height range view. Each key is
 * resolved through the search data source. A key whose value is null or not an integer falls back
 * to 53 or 84. The range then goes through SearchUtils.computeRange, and any bound it moved is
 * looked up again before the view gets the minimum first and the maximum second.
 */
package app.search.range

import app.advancedsearch2.SearchDataSource
import app.search.filter.ProfileFields
import app.search.filter.SearchUtils

class HeightRangePresenter(iHeight: HeightRangeView, iAdvancedSearchRepo: SearchDataSource) {

    private val view = iHeight
    private val advancedSearchRepo = iAdvancedSearchRepo
    /**
     * Fallback heights for keys that do not resolve to an integer; they are also passed to
     * computeRange as its limits, maximum first.
     */
    private val defaultMinHeight = 53
    private val defaultMaxHeight = 84
    fun applyHeightRange(minHeightKey: String?, maxHeightKey: String?) {

        var minHeightFilterData = advancedSearchRepo.getDisplayValue(ProfileFields.height, minHeightKey)
        var maxHeightFilterData = advancedSearchRepo.getDisplayValue(ProfileFields.height, maxHeightKey)
        var minHeightValue: Int
        var maxHeightValue: Int
        try {
            // A null or non-numeric value throws, and the default is handled below.
            minHeightValue = minHeightFilterData.value!!.toInt()
        } catch (e: Exception) {
            minHeightValue = defaultMinHeight
            minHeightFilterData = advancedSearchRepo.getDisplayValue(ProfileFields.height, minHeightValue.toString())
        }
        try {
            maxHeightValue = maxHeightFilterData.value!!.toInt()
        } catch (e: Exception) {
            maxHeightValue = defaultMaxHeight
            maxHeightFilterData = advancedSearchRepo.getDisplayValue(ProfileFields.height, maxHeightValue.toString())
        }
        var range = SearchUtils.computeRange(
            minHeightValue,
            maxHeightValue,
            defaultMaxHeight,
            defaultMinHeight
        )
        // The entry is fetched again only when computeRange changed the bound; otherwise the entry
        // already resolved from the caller's key is kept.
        if (range.start != minHeightValue) {
            minHeightFilterData = advancedSearchRepo.getDisplayValue(ProfileFields.height, range.start.toString())
        }
        view.onHeightSummary(minHeightFilterData.display_value, minHeightFilterData.value)

        if (range.end != maxHeightValue) {
            maxHeightFilterData = advancedSearchRepo.getDisplayValue(ProfileFields.height, range.end.toString())
        }
        view.onHeightRangeChanged(maxHeightFilterData.display_value, maxHeightFilterData.value)
    }

}
