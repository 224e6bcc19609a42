package com.zalvara.android.ui.inbox.stack

import androidx.paging.PagedList
import items.ListItem

/**
 * What the accepted members sheet of quick response shows.
 */
sealed class AcceptedProfilesViewState {

    /**
     * The accepted members ([profileList]) and how many there are; [runCountAnimation] when the
     * count changed and the sheet should reveal and animate it.
     */
    data class AcceptedProfilesListState(
        val profileList: PagedList<ListItem>,
        val acceptedProfilesCount: Int,
        val runCountAnimation: Boolean
    ) : AcceptedProfilesViewState()
}
