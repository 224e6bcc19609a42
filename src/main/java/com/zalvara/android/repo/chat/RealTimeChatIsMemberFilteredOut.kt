package com.zalvara.android.repo.chat

/**
 * Answer of the "is the member filtered out" request for a chat profile: one entry per profile
 * asked about.
 */
data class RealTimeChatIsMemberFilteredOut(
    val data: List<FilteredOut>? = null
) {
    /** Whether the member is filtered out by the receiving profile. */
    val isFilteredOut: Boolean get() = data?.firstOrNull()?.receiver_filtered_out == true

    /** Filter state for one receiving profile. */
    data class FilteredOut(
        val receiver: String? = null,
        val receiver_filtered_out: Boolean = false
    )
}
