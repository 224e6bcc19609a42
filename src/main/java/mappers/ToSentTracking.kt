package mappers

import com.zalvara.android.ui.inbox.refine.SentRefineType
import com.zalvara.android.ui.inbox.trackings.InboxReceivedFiltersTracking.Events
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * The sent listing a sent refine choice shows, with the event that tracks the choice.
 */
fun SentRefineType.toSentTracking(): Pair<ProfileTypeConstants, Events> = when (this) {
    SentRefineType.viewed -> ProfileTypeConstants.sent_viewed_by_profile to Events.viewed_sent_list
    SentRefineType.not_viewed -> ProfileTypeConstants.sent_unviewed_by_profile to Events.not_viewed_sent_list
    else -> ProfileTypeConstants.sent_inbox to Events.all_sent_list
}
