package com.zalvara.android.repo.counts

/**
 * The count of one listing: its [total] and how many of those are new since the member last
 * looked.
 */
data class CountValue(
    val total: Int = 0,
    val newCount: Int = 0
) {
    /** The total, as the listings read it. */
    val count: Int get() = total

    /** The total, as the empty-state checks read it. */
    fun count(): Int = total
}
