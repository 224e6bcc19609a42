package com.zalvara.android.ui.chat.meet_tab

import androidx.lifecycle.LiveData
import app.network.ApiResult
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.profile.data.PaginatedList

/** The Meets tab: its services, its repository and what its screen asks of the view model. */
interface IMeets {

    /** The logs and online-members services, a page from [offset]. */
    interface Api {
        fun fetchMeetLogs(offset: Int): ApiResult<MeetLogsPage>
        fun fetchOnlineMembers(offset: Int): ApiResult<OnlineMembersPage>
    }

    interface Repo {
        /** The call logs loaded so far. */
        val meetLogs: LiveData<Resource<List<MeetLog>>>
        /** The online members loaded so far, with the server's total. */
        val meetsOnlineMembers: LiveData<Resource<PaginatedList<OnlineMeetMember>>>
        /** Whether the online members' drawer was shown once. */
        var onboardingMeetsTab: Boolean
        val isCurrentMemberPremium: Boolean
        /** The next page of logs, or the first again when [isNewFetching]. */
        suspend fun loadPaginatedLogs(isNewFetching: Boolean = false)
        /** The next page of online members, or the first again when [isNewFetching]. */
        fun loadPaginatedOnlineMembers(isNewFetching: Boolean = false)
    }

    interface IActions {
        fun refreshMeetLogs(refreshOnlineMembersList: Boolean)
        fun refreshOnlineMembers()
        fun setCurrentPositionForLogs(position: Int)
        fun setCurrentPositionForOnlineMembers(position: Int)
        fun subscribeToMeetsLogState(): LiveData<MeetsLogStateViewState>
        fun subscribeToMeetsOnlineMembersState(): LiveData<MeetOnlineMembersViewState>
    }
}
