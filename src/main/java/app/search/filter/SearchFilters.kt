/*
 * Filters and selects QueryResponseModel lists for search preferences, matching either id to
 * ref_id or by value. The functions keep no state, but markSelectedByValue sets the isSelected
 * flag on the items it returns.
 */
package app.search.filter

import com.zalvara.android.ui.advanced_search.dataLayer.entities.preference_load.QueryResponseModel

object SearchFilters {
    /**
     * Keeps the children whose ref_id equals a parent id, in parent order and then child order.
     * Parents with ids 1 and 2 and children with ref_ids 2, 1 and 3 give the children with ref_ids
     * 1 and then 2.
     */
    fun filterChildrenByParentId(parentList: List<QueryResponseModel>, childList: List<QueryResponseModel>): List<QueryResponseModel> {
        val filtered = mutableListOf<QueryResponseModel>()
        for (parent in parentList) {
            childList.forEach { c ->
                if (parent.id.equals(c.ref_id)) {
                    filtered.add(c)
                }
            }
        }
        return filtered
    }

    /**
     * A null list returns an empty result, and a value listed twice adds the same item twice.
     */
    fun markSelectedByValue(
        mMaritalStatusDBList: List<QueryResponseModel>,
        list: List<String>?,
    ): List<QueryResponseModel> {
        val result = mutableListOf<QueryResponseModel>()
        if (list != null) {
            for (child in mMaritalStatusDBList) {
                list.forEach { p ->
                    if (child.value == p) {
                        child.isSelected = true
                        result.add(child)
                    }
                }
            }
        }

        return result
    }

    fun distinctSelectedByValue(
        mCasteDBList: List<QueryResponseModel>,
        list: List<String?>?,
    ): List<QueryResponseModel> {
        val filtered = mutableListOf<QueryResponseModel>()
        if (list != null) {
            for (child in mCasteDBList) {
                list.forEach {
                    if (child.value == it) {
                        filtered.add(child)
                    }
                }
            }
            // Keep only the first entry for each value
            val set = mutableSetOf<String?>()
            // set.add returns false for a value it has already seen, so values a, b, a keep only
            // the first a and b.
            val distinctPairs = filtered.filter { set.add(it.value) }
            return distinctPairs.toMutableList()
        }
        return filtered
    }
}
