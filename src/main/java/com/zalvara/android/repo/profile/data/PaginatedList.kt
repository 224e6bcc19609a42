package com.zalvara.android.repo.profile.data

/**
 * One page, or all pages loaded so far, of a list, with the server's total.
 */
data class PaginatedList<T>(
    val data: List<T>?,
    val totalItemsAvailable: Int = data?.size ?: 0
)
