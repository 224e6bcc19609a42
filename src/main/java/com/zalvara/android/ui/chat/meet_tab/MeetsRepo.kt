/*
 * Loads the call logs and the online members one page at a time and publishes each through
 * LiveData. Each load may first clear what is held. It then posts a loading state carrying the
 * pages already loaded and asks the service for the page that starts at the count already held. On
 * success it saves the members' call settings through the DAO, appends the page and posts success.
 * On failure it posts an error that still carries the held pages. The logs load suspends on the
 * network dispatcher; the members load returns at once and runs on the executor's network thread.
 */
package com.zalvara.android.ui.chat.meet_tab

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.chat.block.ProfileViewModelContract
import app.network.ApiResult
import calltype.CallTypeMapper
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.isMemberPremium
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.profile.data.PaginatedList
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.utils.AppCoroutineDispatchers
import executors.AppExecutors
import kotlinx.coroutines.withContext

/**
 * The Meets tab's data: the call logs and the online members, each the pages loaded so far (a
 * loading state keeps them while the next page loads). The members' call settings are stored in
 * the meets table; a log's call type comes from its event's message type.
 */
class MeetsRepo(
    private val profileDetailRepo: ProfileViewModelContract,
    private val meetApi: IMeets.Api,
    private val meetsDao: MeetsDao,
    private val executors: AppExecutors,
    private val appCoroutineDispatchers: AppCoroutineDispatchers,
    private val appPreferenceHelper: IPreferenceHelper,
    private val messageTypeToCallType: CallTypeMapper
) : IMeets.Repo {

    /**
     * Private mutable holders; the public properties below expose them read-only.
     */
    private val logs = MutableLiveData<Resource<List<MeetLog>>>()
    private val onlineMembers = MutableLiveData<Resource<PaginatedList<OnlineMeetMember>>>()
    /**
     * The pages gathered so far, kept between calls; a load with isNewFetching set starts them
     * over.
     */
    private var loadedLogs: List<MeetLog> = emptyList()
    private var loadedMembers: PaginatedList<OnlineMeetMember> = PaginatedList(emptyList())

    override val meetLogs: LiveData<Resource<List<MeetLog>>> get() = logs
    override val meetsOnlineMembers: LiveData<Resource<PaginatedList<OnlineMeetMember>>> get() = onlineMembers

    /**
     * Stored as the Boolean's text, so anything other than "true", including no stored value,
     * reads as false.
     */
    override var onboardingMeetsTab: Boolean
        get() = appPreferenceHelper.getPreference(ONBOARDING) == "true"
        set(value) = appPreferenceHelper.setPreference(ONBOARDING, value.toString())

    override val isCurrentMemberPremium: Boolean get() = appPreferenceHelper.isMemberPremium

    override suspend fun loadPaginatedLogs(isNewFetching: Boolean) {
        if (isNewFetching) loadedLogs = emptyList()
        logs.postValue(Resource.loading(loadedLogs))
        // The offset is loadedLogs.size, so holding 20 logs asks for the page after them. The
        // settings are saved inside the network context, before the call types are set.
        val result = withContext(appCoroutineDispatchers.networkIO) {
            meetApi.fetchMeetLogs(loadedLogs.size).also { if (it is ApiResult.Success) store(it.data.logs) }
        }
        when (result) {
            is ApiResult.Success -> {
                // Call types are filled in before the page is appended, so each published log from
                // this page carries the mapper's result.
                result.data.logs.forEach { it.callType = messageTypeToCallType.callType(it.messages?.type) }
                loadedLogs = loadedLogs + result.data.logs
                logs.postValue(Resource.success(loadedLogs))
            }
            is ApiResult.Failure -> logs.postValue(failure(result, loadedLogs))
        }
    }

    override fun loadPaginatedOnlineMembers(isNewFetching: Boolean) {
        // Rebuilt empty so that data and totalItemsLoaded start over for the first page.
        if (isNewFetching) loadedMembers = PaginatedList(emptyList())
        onlineMembers.postValue(Resource.loading(loadedMembers))
        // Returns at once, and the result is posted from the executor's thread, which is why
        // postValue is used.
        executors.networkIO().execute {
            when (val result = meetApi.fetchOnlineMembers(loadedMembers.totalItemsLoaded)) {
                is ApiResult.Success -> {
                    store(result.data.members)
                    // orEmpty covers null data; the new list also carries the total the service
                    // reported.
                    loadedMembers = PaginatedList(loadedMembers.data.orEmpty() + result.data.members, result.data.total)
                    onlineMembers.postValue(Resource.success(loadedMembers))
                }
                is ApiResult.Failure -> onlineMembers.postValue(failure(result, loadedMembers))
            }
        }
    }

    /** Keeps whether each member takes video and voice calls. */
    private fun store(members: List<MeetMember>) = meetsDao.insertZalvaraMeetStatus(members.map {
        // A member without video or audio settings gets a default ZalvaraMeetSettings in its
        // place.
        MeetSettings(it.profileId, it.video ?: Profile.ZalvaraMeetSettings(), it.audio ?: Profile.ZalvaraMeetSettings())
    })

    /**
     * Fills both the error message and errorModel from the failure, and keeps the data so the list
     * shown stays as it was.
     */
    private fun <T> failure(result: ApiResult.Failure, data: T): Resource<T> =
        Resource.error(result.message, data).apply { errorModel = Resource.Error(message = result.message) }

    companion object {
        private const val ONBOARDING = "meets_tab_onboarding_shown"
    }
}
