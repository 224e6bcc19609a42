package com.zalvara.android.repo.profile.data

/**
 * What to ask a paged list for next: the server's listing-session [pageKey] and the page number.
 */
data class PagingData(
    val pageKey: String,
    val pageToLoad: Int
)
