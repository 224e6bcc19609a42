/*
 * Maps each stack inbox refine choice to the received listing it loads and the event tracked for
 * it. The when lists every RefineType with no else, so a new choice must be added here to compile.
 */
package mappers

import com.zalvara.android.ui.inbox.stack.StackInboxViewModel.RefineType
import com.zalvara.android.ui.inbox.trackings.InboxReceivedFiltersTracking.Events
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * The received listing a refine choice shows, with the event that tracks the choice.
 */
fun RefineType.toReceivedTracking(): Pair<ProfileTypeConstants, Events> = when (this) {
    RefineType.all -> ProfileTypeConstants.received_inbox to Events.all
    RefineType.premium -> ProfileTypeConstants.received_premium to Events.premium
    RefineType.filtered -> ProfileTypeConstants.received_filtered_out to Events.filtred_out
    RefineType.preferred -> ProfileTypeConstants.received_matching to Events.matching_preference
    RefineType.expiring -> ProfileTypeConstants.received_expiring to Events.expiring_soon
    // The online, phone-verified and with-photo choices load their own listings but are tracked
    // under the same event as "all".
    RefineType.online -> ProfileTypeConstants.received_online to Events.all
    RefineType.phone_verfied -> ProfileTypeConstants.received_phone_verified to Events.all
    RefineType.with_photo -> ProfileTypeConstants.received_with_photo to Events.all
}
