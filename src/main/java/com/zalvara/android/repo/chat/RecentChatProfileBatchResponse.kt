package com.zalvara.android.repo.chat

import com.zalvara.android.data.network.soa_api.base.GenericData
import com.zalvara.android.ui.profile.detail.data.Profile

/**
 * The answers of a batch about one chat profile: the profile (by id) and whether the member is
 * filtered out by it.
 */
data class RecentChatProfileBatchResponse(
    val profileData: GenericData<Map<String, Profile>>? = null,
    private val isFilteredOutData: RealTimeChatIsMemberFilteredOut? = null
) {
    fun isFilteredOutData(): RealTimeChatIsMemberFilteredOut? = isFilteredOutData
}
