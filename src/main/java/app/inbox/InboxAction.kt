package app.inbox

import com.zalvara.android.ui.inbox.received.revamp.sorting.Sort
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import items.ListItem

/**
 * What the inbox listing screen asks its view model to do.
 */
sealed class InboxAction {
    /** Load these listing types as one multi-listing, optionally with a new sort. */
    data class ApplyRefine(val listingTypes: List<ProfileTypeConstants>, val sort: Sort? = null) : InboxAction()

    /** Show only the listing of this refine option. */
    data class RefineSelected(val listingType: ProfileTypeConstants) : InboxAction()

    /** The first visible row changed; the header follows the listing at [position]. */
    data class VisibleItemChanged(val position: Int) : InboxAction()

    object RefineClicked : InboxAction()

    data class SortSelected(val sort: Sort, val listingType: ProfileTypeConstants) : InboxAction()

    data class ProfileClicked(val item: ListItem, val position: Int) : InboxAction()

    companion object {
        /** Reload the given listings from their first page: the listing screen's name for [ApplyRefine]. */
        fun Refresh(listingTypes: List<ProfileTypeConstants>, sort: Sort? = null): InboxAction = ApplyRefine(listingTypes, sort)

        /** A source filter was chosen in the source dialog: the listing screen's name for [RefineSelected]. */
        fun ProfileSelected(filter: ProfileTypeConstants): InboxAction = RefineSelected(filter)
    }
}
