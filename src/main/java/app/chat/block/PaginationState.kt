/*
 * Tracks paging progress for a list and decides when to request the next page. updateFromResource
 * copies totals from each response that is not LOADING. setVisibleCount records how far the user
 * has scrolled, and shouldLoadMore compares the two against a threshold. markLoading blocks
 * further requests until the next response arrives.
 */
package app.chat.block

import javax.inject.Inject
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.profile.data.PaginatedList

class PaginationState @Inject constructor() {

    private var totalItems: Int = 0
    private var loadedItems: Int = 0
    private var visibleCount: Int = 0
    /**
     * Starts true, so neither hasMoreItems nor shouldLoadMore returns true before the first
     * response.
     */
    private var isLoading: Boolean = true
    private var hasResponded: Boolean = false
    private var threshold = 3
    private val tag = PaginationState::class.java.simpleName

    fun hasMoreItems(): Boolean {
        return loadedItems < totalItems && !isLoading
    }

    fun getTotalItems(): Int {
        return totalItems
    }

    fun isCompletelyLoaded(): Boolean {
        return !isLoading && hasResponded && loadedItems >= totalItems
    }

    fun markLoading() {
        isLoading = true
    }


    fun setThreshold(threshold: Int) {
        this.threshold = threshold
    }

    /**
     * Threshold values i.e how much before end of the list
     * should prefetch calls start
     */
    fun shouldLoadMore(): Boolean {
        // Example: 20 loaded, 18 visible and threshold 3 gives 2 < 3, so the list counts as near
        // its end.
        val nearEnd = loadedItems - visibleCount < threshold

        return (loadedItems < totalItems && nearEnd && !isLoading)
    }

    fun setVisibleCount(visibleCount: Int) {
        this.visibleCount = visibleCount
    }

    fun <T> updateFromResource(resource: Resource<out PaginatedList<T>?>?) {
        when (resource?.status) {
            Status.LOADING -> {
                isLoading = true
            }
            else -> {
                // Any status other than LOADING, including a null resource, counts as a response
                // and clears loading. The totals change only when data is present.
                hasResponded = true
                isLoading = false
                resource?.data?.let {
                    this.totalItems = it.totalItemsAvailable
                    this.loadedItems = it.totalItemsLoaded
                }
            }
        }
    }
}
