package com.zalvara.android.repo.profile.data

/**
 * One page, or all pages loaded so far, of a list, with the server's total.
 */
data class PaginatedList<T>(
    val data: List<T>?,
    val totalItemsAvailable: Int = data?.size ?: 0
) {
    /** How many items are loaded so far (the size of [data]). */
    val totalItemsLoaded: Int get() = data?.size ?: 0

    /** Whether the server holds more items than are loaded so far. */
    val moreAvailable: Boolean get() = totalItemsLoaded < totalItemsAvailable
}
