package app.chat.block

import javax.inject.Inject
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.profile.data.PaginatedList

/**
 * Paging state of the listing at the head of a multi-listing screen: how many items the server has,
 * how many were received and how far the user has scrolled. It tells when the next page should be
 * requested ([shouldLoadMore]) and when the listing is exhausted ([hasReachedEnd]).
 */
class PagerChecker @Inject constructor() {

    private var totalItems = 0
    private var loadedItems = 0
    private var position = 0
    private var isLoading = true
    private var hasResponded = false
    private var threshold = 3

    /** How many items before the end of the loaded list the next page is requested. */
    fun setThreshold(threshold: Int) {
        this.threshold = threshold
    }

    /** Forgets the previous listing: nothing loaded, waiting for the first response. */
    fun reset() {
        totalItems = 0
        loadedItems = 0
        position = 0
        isLoading = true
        hasResponded = false
    }

    /** LOADING marks a request in flight; any other status ends it and takes the counts it carries. */
    fun <T> onResource(resource: Resource<PaginatedList<T>>?) {
        if (resource?.status == Status.LOADING) {
            isLoading = true
            return
        }
        hasResponded = true
        isLoading = false
        resource?.data?.let {
            totalItems = it.totalItemsAvailable
            loadedItems = it.data?.size ?: 0
        }
    }

    fun onPositionChanged(position: Int) {
        this.position = position
    }

    /** True once the server answered and every available item of the listing was received. */
    fun hasReachedEnd(): Boolean = hasResponded && !isLoading && loadedItems >= totalItems

    /** True when more items exist, none is being loaded and the user is within the threshold of the end. */
    fun shouldLoadMore(): Boolean =
        !isLoading && loadedItems < totalItems && loadedItems - position < threshold
}
