package inbox

import com.zalvara.android.ui.inbox.received.revamp.sorting.Sort
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * What the member does on the inbox listing (second design), sent to its view model.
 */
sealed class InboxUiEvent {
    /** The first visible row is now [position]. */
    data class ScrollPositionChanged(val position: Int) : InboxUiEvent()

    /** The sort-and-refine sheet applied [profileType] sorted by [sort]. */
    data class FilterAndSortSelected(val profileType: ProfileTypeConstants, val sort: Sort) : InboxUiEvent()

    /** A profile was opened from row [position]. */
    data class ProfileOpened(val profileId: String, val position: Int) : InboxUiEvent()

    /** Load [profileTypes] again from the start, sorted by [sort] (null keeps the current sort). */
    data class Refresh(val profileTypes: List<ProfileTypeConstants>, val sort: Sort?) : InboxUiEvent()

    /** The filter button was tapped. */
    object OpenFilters : InboxUiEvent()
}
