/*
 * Builds the Meets tab's view states from two repository streams. Call logs are combined with the
 * permission-handled flag. Online members pass through a MediatorLiveData that adds banners, a
 * loading placeholder, a header text and an onboarding drawer flag. The UI reports scroll
 * positions to two PaginationState checkers, which trigger next-page loads. The refresh methods
 * reload from the first page. The drawer flag lives in the repository, not in this object.
 */
package com.zalvara.android.ui.chat.meet_tab

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.profile.data.PaginatedList
import com.zalvara.android.ui.chat.meet.MeetPermissionState
import kotlinx.coroutines.launch
import app.livedata.zip
import app.chat.block.PaginationState
import app.matches.profilecard.PlaceholderItem

class MeetsViewModel(
    private val meetsRepo: IMeets.Repo,
    permissionState: MeetPermissionState,
) : ViewModel(), IMeets.IActions {

    private var profileList: MutableList<String> = mutableListOf()
    private val callLogsPageChecker = PaginationState()
    private val onlineMembersPageChecker = PaginationState()

    /**
     * Null data on success counts as empty logs. Empty logs become EmptyState only once permission
     * was handled; before that they become PermissionNotGrantedState.
     */
    private val meetLogsLiveData = meetsRepo.meetLogs.zip(permissionState.meetPermissionHandled) { resource, permissionHandled ->

        when(resource.status){
            Status.SUCCESS -> {
                val logs = resource.data ?: emptyList()
                if (logs.isEmpty()) {

                    if(permissionHandled) MeetsLogStateViewState.EmptyState else MeetsLogStateViewState.PermissionNotGrantedState
                } else {
                    MeetsLogStateViewState.MeetsLogState(logs)
                }
            }
            Status.ERROR, Status.UNSUCCESSFUL -> {
                MeetsLogStateViewState.ErrorState
            }
            Status.LOADING -> {
                MeetsLogStateViewState.Loading
            }
        }
    }

    /**
     * Starts true and is set by refreshMeetLogs. refreshOnlineMembers reloads only while it is
     * true.
     */
    private var refreshOnlineMembersList = true

    private val onlineMembersState: MediatorLiveData<MeetOnlineMembersViewState> =
        MediatorLiveData<MeetOnlineMembersViewState>()

    /**
     * Has no backing field, so every read and write goes to meetsRepo.onboardingMeetsTab.
     */
    private var drawerShown: Boolean
        private set(value) {
            meetsRepo.onboardingMeetsTab = value
        }
        get() = meetsRepo.onboardingMeetsTab

    /**
     * MediatorLiveData observes its sources only while it has active observers, so resources are
     * handled only while the returned state is observed.
     */
    init {
        // Online Member Mediator Setup
        onlineMembersState.addSource(meetsRepo.meetsOnlineMembers){ resource ->
            onOnlineMembersResource(resource)
        }
    }

    private fun onOnlineMembersResource(resource: Resource<PaginatedList<OnlineMeetMember>>) {
        var error: Resource.Error? = null
        val paginatedOnlineMembers = resource.data
        val onlineMembers = paginatedOnlineMembers?.data ?: emptyList()
        when (resource.status) {
            Status.SUCCESS -> {
                // Only successful resources update the members checker.
                onlineMembersPageChecker.updateFromResource(resource)
                // A successful resource with null data posts nothing and leaves the previous
                // state.
                if (paginatedOnlineMembers != null) {
                    if (onlineMembers.isEmpty()) {
                        postEmptyOnlineMembersState(onlineMembersState)
                    } else {
                        // The paginated list holds all members loaded so far, so the ids are
                        // replaced with its ids.
                        profileList = onlineMembers.map { it.profileId }.toMutableList()
                        postOnlineMembersListState(
                            onlineMembersState,
                            onlineMembers,
                            paginatedOnlineMembers
                        )
                    }
                }
            }
            Status.ERROR,Status.UNSUCCESSFUL -> {
                // An error is kept only when errorModel is present and message is non-blank.
                // Otherwise the empty state is posted below.
                error = resource.errorModel?.let { errorModel ->
                    resource.message?.takeIf { it.isNotBlank() }?.let { errorModel }
                }
                error?.let { errorModel ->
                    onlineMembersState.postValue(
                        MeetOnlineMembersViewState.ErrorState(
                            "Members online for Meets",
                            errorModel.message?:"Something went wrong",
                            showDrawer = !drawerShown
                        )
                    )
                    drawerShown = true
                }
                if(error == null){
                    postEmptyOnlineMembersState(onlineMembersState)
                }
            }
            Status.LOADING -> {
                // While loading, the members held so far are shown with banners. A trailing
                // PlaceholderItem is added when there are members. The subtext is null.
                val zalvaraOnlineMembers = MeetBannerInsertionHelper.insertBanners(
                    onlineMembers,
                    resource.data?.totalItemsAvailable?:0,
                    meetsRepo.isCurrentMemberPremium
                ).let {
                    if(onlineMembers.isNotEmpty()) it.plus(PlaceholderItem) else it
                }
                // An empty loading list posts nothing, so the previous state stays on screen.
                if(zalvaraOnlineMembers.isNotEmpty()){
                    onlineMembersState.postValue(
                        MeetOnlineMembersViewState.MeetsOnlineMembersState(
                            zalvaraOnlineMembers,
                            null
                        )
                    )
                }
            }
        }
    }

    private fun postEmptyOnlineMembersState(state: MediatorLiveData<MeetOnlineMembersViewState>) {
        state.postValue(
            MeetOnlineMembersViewState.EmptyState(
                "Members online for Meets",
                showDrawer = !drawerShown
            )
        )
        drawerShown = true
    }

    private fun postOnlineMembersListState(
        state: MediatorLiveData<MeetOnlineMembersViewState>,
        onlineMembers: List<OnlineMeetMember>,
        paginatedOnlineMembers: PaginatedList<OnlineMeetMember>
    ) {
        val wasDrawerShown = drawerShown
        // The drawer shows only if it was not shown before and at most 10 items are loaded. With 8
        // loaded it shows and is marked shown. With 25 loaded it does not show and the flag stays
        // false, so a later list of 10 or fewer can still show it.
        val showDrawer = if (wasDrawerShown) false else paginatedOnlineMembers.totalItemsLoaded <= 10
        if (!wasDrawerShown) drawerShown = paginatedOnlineMembers.totalItemsLoaded <= 10
        // With 42 available the text is "42 Members online for Meets". With 0 the count is left
        // out.
        val subText = "${
            if (paginatedOnlineMembers.totalItemsAvailable > 0) {
                "${paginatedOnlineMembers.totalItemsAvailable} "
            } else {
                ""
            }
        }Members online for Meets"
        val zalvaraOnlineMembers = MeetBannerInsertionHelper.insertBanners(
            onlineMembers,
            paginatedOnlineMembers.totalItemsAvailable,
            meetsRepo.isCurrentMemberPremium
        )
        state.postValue(
            MeetOnlineMembersViewState.MeetsOnlineMembersState(
                zalvaraOnlineMembers,
                subText,
                showDrawer
            )
        )
    }

    fun getProfileIdList(): List<String> {
        // Returns a copy, so a later replace or clear of profileList does not change what callers
        // hold.
        return profileList.toList()
    }

    override fun onCleared() {
        // Resets the shared MeetBannerInsertionHelper when this ViewModel is cleared.
        MeetBannerInsertionHelper.resetForInitialPage()
    }

    override fun refreshMeetLogs(refreshOnlineMembersList: Boolean) {
        this.refreshOnlineMembersList = refreshOnlineMembersList
        // viewModelScope cancels this load when the ViewModel is cleared.
        viewModelScope.launch {
            meetsRepo.loadPaginatedLogs(isNewFetching = true)
        }
    }

    override fun refreshOnlineMembers() {
        if (refreshOnlineMembersList) {
            // Old ids are dropped before the first page is requested again. The next successful
            // resource refills them.
            profileList.clear()
            meetsRepo.loadPaginatedOnlineMembers(true)
        }
    }

    override fun setCurrentPositionForLogs(position: Int) {
        callLogsPageChecker.setVisibleCount(position)
        if (callLogsPageChecker.shouldLoadMore()) {
            // The checker is marked loading before the request. The members checker is updated
            // from each successful resource; nothing in this class updates the logs checker.
            callLogsPageChecker.markLoading()
            viewModelScope.launch {
                meetsRepo.loadPaginatedLogs()
            }
        }
    }

    override fun setCurrentPositionForOnlineMembers(position: Int){
        onlineMembersPageChecker.setVisibleCount(position)
        if (onlineMembersPageChecker.shouldLoadMore()) {
            onlineMembersPageChecker.markLoading()
            meetsRepo.loadPaginatedOnlineMembers()
        }
    }

    override fun subscribeToMeetsLogState(): LiveData<MeetsLogStateViewState> {
        return meetLogsLiveData
    }

    override fun subscribeToMeetsOnlineMembersState(): LiveData<MeetOnlineMembersViewState> {
        // distinctUntilChanged compares states with equals, so an identical consecutive state,
        // such as a repeated loading list, reaches observers only once.
        return onlineMembersState.distinctUntilChanged()
    }

}
