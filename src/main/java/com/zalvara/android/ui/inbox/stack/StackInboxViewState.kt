package com.zalvara.android.ui.inbox.stack

import com.zalvara.android.ui.inbox.received.revamp.sorting.Sort
import com.zalvara.android.ui.inbox.stack.StackInboxViewModel.RefineType
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * What the stack inbox screen shows next, sent by [StackInboxViewModel] and drawn by
 * StackInboxFragment.
 */
sealed class StackInboxViewState {

    /** A page of profile ids of [profileTypeConstants] to put on the stack. */
    class LoadProfileState(
        list: List<String>?,
        val totalItemsAvailable: Int,
        val message: String,
        val profileTypeConstants: ProfileTypeConstants
    ) : StackInboxViewState() {
        val list: List<String> = list.orEmpty()
    }

    data class ErrorState(val message: String?) : StackInboxViewState()

    data class NetworkErrorState(val message: String?) : StackInboxViewState()

    /** The stack ran out; [navigateToStatus] says where the member may go next. */
    data class EmptyProfileList(val navigateToStatus: InboxEmptyNavigationUseCase.Status) : StackInboxViewState()

    /** The stack ran out and the screen moves on to [navigateToStatus] right away. */
    data class EmptyProfileListNow(val navigateToStatus: InboxEmptyNavigationUseCase.Status) : StackInboxViewState()

    data class CountChangeState(
        val count: Int,
        val type: RefineType,
        val showRefineIndicator: Boolean,
        val enableFilterButton: Boolean
    ) : StackInboxViewState()

    /** The refined listing ran out. */
    data class ExhaustedRefineCase(val refineType: RefineType) : StackInboxViewState()

    /** The refined listing has no profile at all. */
    data class EmptyRefineCase(val refineType: RefineType) : StackInboxViewState()

    data class ShowFilters(
        val availableFilterTypes: List<RefineType>,
        val defaultSelection: RefineType
    ) : StackInboxViewState()

    data class ShowFiltersAndSort(
        val total: Int,
        val filteredOut: Int,
        val defaultSelection: RefineType,
        val defaultSort: Sort
    ) : StackInboxViewState()

    object ActionDeclineState : StackInboxViewState()
    object ActionAcceptState : StackInboxViewState()
    object LoadingState : StackInboxViewState()
    object CheckingFilteredOut : StackInboxViewState()
    object LogOutState : StackInboxViewState()
    object ShowShimmer : StackInboxViewState()
    object HideShimmer : StackInboxViewState()
    object ShowHeader : StackInboxViewState()
    object HideHeader : StackInboxViewState()
    object ShowStackDemo : StackInboxViewState()
    object ShowTooltipForSwitcher : StackInboxViewState()
}
