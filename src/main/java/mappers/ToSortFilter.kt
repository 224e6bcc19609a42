package mappers

import app.inbox.RefineOption
import com.zalvara.android.ui.inbox.received.revamp.sorting.InboxReceivedRefineSortingViewModel.Filter
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * The sort-and-refine sheet's filter for a received listing's refine option; no option, or a
 * listing the sheet has no filter for, is "all".
 */
fun toSortFilter(option: RefineOption?): Filter = when (option?.listingType) {
    ProfileTypeConstants.received_premium -> Filter.by_premium
    ProfileTypeConstants.received_online -> Filter.by_online
    ProfileTypeConstants.received_phone_verified -> Filter.by_phone_verified
    ProfileTypeConstants.received_with_photo -> Filter.by_photo
    ProfileTypeConstants.received_filtered_out -> Filter.by_filtered_out
    else -> Filter.all
}
