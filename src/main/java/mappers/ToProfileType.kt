/*
 * Maps each received sort-and-refine filter to its received listing type. The when names every
 * Filter value with no else, so a new filter stops compilation until it is mapped here.
 */
package mappers

import com.zalvara.android.ui.inbox.received.revamp.sorting.InboxReceivedRefineSortingViewModel.Filter
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * The received listing a sort-and-refine filter shows.
 */
fun toProfileType(filter: Filter): ProfileTypeConstants = when (filter) {
    Filter.all -> ProfileTypeConstants.received_inbox
    Filter.by_premium -> ProfileTypeConstants.received_premium
    Filter.by_online -> ProfileTypeConstants.received_online
    Filter.by_phone_verified -> ProfileTypeConstants.received_phone_verified
    Filter.by_photo -> ProfileTypeConstants.received_with_photo
    Filter.by_filtered_out -> ProfileTypeConstants.received_filtered_out
}
