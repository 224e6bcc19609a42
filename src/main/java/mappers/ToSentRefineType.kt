package mappers

import com.zalvara.android.ui.inbox.refine.SentRefineType
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * The sent refine sheet's type for a sent listing; any other listing is "all".
 */
fun ProfileTypeConstants?.toSentRefineType(): SentRefineType = when (this) {
    ProfileTypeConstants.sent_viewed_by_profile -> SentRefineType.viewed
    ProfileTypeConstants.sent_unviewed_by_profile -> SentRefineType.not_viewed
    else -> SentRefineType.all
}
