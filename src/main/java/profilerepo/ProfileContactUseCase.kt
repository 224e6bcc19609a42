/*
 * Fetches member profile lists and single profiles from the remote services and writes them into
 * local DAOs, then serves screens LiveData built from those stored rows. Each list load on a
 * background executor runs the same way: it posts a loading Resource for the profile type, fetches
 * one page, and stores the profiles together with their chats, invitations, meet settings and
 * messages. It then records which ids belong to the type, saves the paginator and count, and
 * finally posts the response status. The paginated getters combine the stored id or profile list
 * with the per-type status LiveData held by pageRepo, so a write to either side re-emits a page.
 * The most-preferred switch is kept in prefs and in the shared mostPreferredToggle LiveData, and
 * flipping it reloads the matches list.
 */
package profilerepo

import javax.inject.Singleton
import javax.inject.Inject
import javax.inject.Named
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.session.RetrofitBatchApi
import melbelix.OnboardingTriggerState
import chatmapper.ChatMessageMapper
import app.profile.remote.ChatRepository
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.data.preference.getMemberLogin
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.BaseRepository
import com.zalvara.android.repo.ErrorLabelRepo
import com.zalvara.android.repo.auth.batch.BatchRequests
import com.zalvara.android.repo.chat.RealTimeChatIsMemberFilteredOut
import com.zalvara.android.repo.chat.RecentChatProfileBatchResponse
import com.zalvara.android.repo.counts.CountLocalProvider
import com.zalvara.android.repo.counts.CountValue
import com.zalvara.android.repo.profile.data.PaginatedList
import com.zalvara.android.repo.profile.data.PagingData
import com.zalvara.android.repo.profile.data.ProfileType
import com.zalvara.android.repo.profile.decorators.DECORATOR
import com.zalvara.android.tracking.MostPreferredTracking
import com.zalvara.android.ui.advanced_search.dataLayer.entities.search.AdvanceSearch
import com.zalvara.android.ui.chat.meet_tab.MeetSettings
import com.zalvara.android.ui.chat.meet_tab.MeetsDao
import com.zalvara.android.ui.on_boarding.OnboardingRepo
import com.zalvara.android.ui.profile.detail.data.ChatStatus
import com.zalvara.android.ui.profile.detail.data.ContactDetails
import com.zalvara.android.ui.profile.detail.data.Gated
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.MultiProfileListPage
import com.zalvara.android.data.network.models.response.soa_models.Paginator
import com.zalvara.android.ui.profile.detail.data.PhotoStatus
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.ProfileListPage
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.ui.profile.detail.data.TabName
import com.zalvara.android.ui.profile.detail.data.chat.Chat
import com.zalvara.android.ui.profile.detail.data.chat.dao.ChatDataDao
import com.zalvara.android.ui.profile.detail.data.chat.dao.ChatDataDaoModel
import com.zalvara.android.ui.profile.detail.data.inbox.dao.InboxData
import com.zalvara.android.ui.profile.detail.data.inbox.dao.InboxDataDao
import executors.AppExecutors
import app.experiment.ExperimentFlags
import app.search.filter.SingleLiveEvent
import app.ui.extensions.zipLatest
import app.data.profiles.OnboardingProfileRepo
import phonebook.PhonebookDao
import profileapi.ProfileRemote
import app.injection.ProfileCardData
import app.chat.block.ProfileViewModelContract
import carousel.CarouselImage
import dao.ProfileDao
import profiledb.SectionGroup
import app.di.ProfilePagingStore
import app.di.ProfileTypeDao
import app.di.ImagePrefetcher

/**
 * Injected as a singleton, so every caller shares the same pageRepo state, the mostPreferredToggle
 * LiveData and the coach-mark and nudge events that the matches loaders post into.
 */
@Singleton
class ProfileContactUseCase @Inject constructor(
    val executors: AppExecutors,
    private val prefs: IPreferenceHelper,
    private val profileDao: ProfileDao,
    private val phonebookDao: PhonebookDao,
    private val pageRepo: ProfilePagingStore,
    private val profileTypeDao: ProfileTypeDao,
    private val profileDetailApi: ProfileRemote,
    @Named("mostPreferred") private val mostPreferredToggle: MutableLiveData<Boolean>,
    private val profileListCountRepo: CountLocalProvider,
    private val prefUtil: PreferenceUtil,
    errorLabelRepo: ErrorLabelRepo,
    private val profileInvitationDataDao: InboxDataDao,
    private val chatDataDao: ChatDataDao,
    private val chatMessageRepository: ChatRepository,
    private val mostPreferredTracking: MostPreferredTracking,
    private val imageFetcher: ImagePrefetcher,
    private val meetsDao: MeetsDao,
    private val onboardingAPI: OnboardingProfileRepo,
    private val melbeLixTriggerProvider: OnboardingTriggerState,
    private val batchApi: RetrofitBatchApi,
    private val nudgeMyMatchesCase: ExperimentFlags,
    private val coachMarkToggle: SingleLiveEvent<Boolean>,
    private val isNudgeEnableLiveEvent: SingleLiveEvent<Pair<Boolean, Int>>

) : BaseRepository(errorLabelRepo), ProfileViewModelContract {

    companion object {
        private val lazyObject by lazy { Any() }
    }

    private val logTag = "ProfileDetailRepo"

    /**
     * Runs on the network executor through setSelectedTypes. It first calls loadProfiles for each
     * type, then fetches all of them in a single multi-list request with fullRefresh set, so each
     * stored list is replaced rather than appended.
     */
    private fun reloadProfileTypeList(profileType: List<ProfileTypeConstants>) {

        for (type in profileType) {
            this.loadProfiles(type)
        }
        loadMultiProfileLists(profileType, true)
    }

    /**
     * Restarts a list from its first page. It passes a null paginator so that loadPage takes the
     * first-page branch, and sets fullRefresh to true so refreshProfileTypeCache replaces the
     * stored ids for the type.
     */
    private fun resetAndLoad(
        profileType: ProfileTypeConstants,
        searchParams: AdvanceSearch?,
        ambConfig: Map<String, Any?> = emptyMap(),
        forceRefreshMatches: Boolean = false
    ) {
        this.loadProfiles(profileType)
        loadPage(
            profileType,
            null,
            true,
            searchParams,
            false,
            ambConfig,
            forceRefreshMatches
        )
    }

    /**
     * Rewrites every stored section group. Only sections that are both astro-data and gamified
     * lose their componentsData and tickerComponentsData; all other sections are written back
     * unchanged.
     */
    private fun updateGamifiedSections() {
        val groups = profileDao.getAllSections()
        val cleaned = groups.map { group ->
            val profile = group.profileId
            val sections = group.sections
            val updated = sections.map { section ->
                if (section.isAstroDataSection && section.isGamified) {
                    section.copy(componentsData = null, tickerComponentsData = null)

                } else {
                    section
                }
            }
            SectionGroup(profile, updated)
        }
        profileDao.updateSections(cleaned)
    }

    /**
     * Stores the type names through toString(), the same key format that the list queries and
     * refreshProfileTypeCache use.
     */
    private fun storeProfileTypes(profileId: String, profileTypes: List<ProfileTypeConstants>) {
        val types = profileTypes.map { it.toString() }
        profileTypeDao.insertProfileTypes(profileId, types)
    }

    /**
     * Saves the index passed to setPosition under the type's string key.
     */
    private fun storeProfileTypeCount(profileType: ProfileTypeConstants, index: Int) {
        profileTypeDao.updatePosition(profileType.toString(), index)
    }
    /**
     * Clears refined rows on the disk executor and returns at once, before the clear has run.
     */
    private fun resetProfileTypeCounts() {
        val latch = MutableLiveData<Unit>()
        this@ProfileContactUseCase.executors.diskIO().execute {
            profileTypeDao.clearRefined()
            latch.postValue(Unit)
        }
    }
    /**
     * The preference is written synchronously, so a read later in the same thread sees the new
     * value. Observers of mostPreferredToggle get it through postValue, on the main thread.
     */
    private fun setMostPreferredState(enabled: Boolean) {
        prefs.isMostPreferredEnabled = enabled
        mostPreferredToggle.postValue(enabled)
    }

    /**
     * Only profiles that carry a chat object produce a ChatDataDaoModel, and each one is keyed by
     * the profile id that processProfiles set.
     */
    private fun saveChats(
        items: List<Profile>,
        resetTimestamps: Boolean,
        profileType: ProfileTypeConstants?
    ) {
        val entries = items
            .filter { it.chat != null }
            .map { ChatDataDaoModel(it.id, it.chat!!) }
        // A full refresh of recent_chat replaces the stored chats through refresh and deletes the
        // messages for those ids. Any other call inserts the chats and keeps the existing
        // messages.
        if (resetTimestamps && ProfileTypeConstants.recent_chat == profileType) {
            chatDataDao.refresh(entries)
            chatMessageRepository.deleteMessagesByIds(entries.map { it.profileId })
        } else {
            chatDataDao.insert(entries)
        }
    }

    /**
     * Profiles without a lastMessage are skipped, as are those the mapper maps to null. The
     * display name comes from the chat's displayNameChat and falls back to basic.displayName.
     */
    private fun saveChatMessages(items: List<Profile>) {
        val chatMsg = items.mapNotNull {  profile ->

            profile.lastMessage?.let {
                ChatMessageMapper.fromNetworkModel(it)?.copy(
                    displayName = profile.chat?.displayNameChat ?: profile.basic.displayName
                )
            }
        }
        chatMessageRepository.insert(chatMsg)
    }
    /**
     * saveChats runs before saveChatMessages. On a recent_chat refresh, saveChats deletes the old
     * messages for those ids, and the new last messages are inserted afterwards. With the order
     * reversed, the fresh messages would be deleted.
     */
    private fun persistProfileData(
        items: List<Profile>,
        resetTimestamps: Boolean,
        profileType: ProfileTypeConstants? = null
    ) {
        saveInvitations(items)
        saveChats(items, resetTimestamps, profileType)
        saveMeetSettings(items)
        saveChatMessages(items)
    }

    /**
     * A row is written only when invitationData and invitationDetails are both present. A profile
     * that has only one of them is left out.
     */
    private fun saveInvitations(items: List<Profile>) {
        val invitations = items
            .filter { it.invitationData != null && it.invitationDetails != null }
            .map { InboxData(it.id, it.invitationData!!, it.invitationDetails!!) }
        profileInvitationDataDao.insert(invitations)
    }

    /**
     * Used for the matches lists and the featured list. shouldCount is passed as
     * updateProfileListCount's isLoading argument, and every caller here passes false, so the
     * count is always written.
     */
    private fun handleProfileList(
        profileType: ProfileTypeConstants,
        items: List<Profile>,
        fullRefresh: Boolean,
        shouldCount: Boolean,
        paginator: Paginator?,
        listCount: Int? = null
    ) {
        processProfiles(profileType, items, fullRefresh)
        updateProfileListCount(profileType, listCount, shouldCount)
        savePaginator(paginator, profileType)
    }

    /**
     * A MeetSettings row is built only when both meet settings are present on the profile.
     */
    private fun saveMeetSettings(items: List<Profile>) {
        val settings = items
            .filter { it.zalvaraMeetSettings != null && it.audioMeetSettings != null }
            .map {
                MeetSettings(
                    it.id,
                    it.zalvaraMeetSettings!!,
                    it.audioMeetSettings!!
                )
            }
        meetsDao.insertZalvaraMeetStatus(settings)
    }

    /**
     * A null gatedBannerData is stored as well, so a page without a banner clears the one stored
     * before.
     */
    private fun saveGatedBanner(page: ProfileListPage) {
        val gated: Gated? = page.search?.gatedBannerData
        prefs.rvGatedBannerData(gated)
    }

    /**
     * Handles one list page taken from a list or multi-list response. The isLoading state is read
     * back from pageRepo, so while the type is loading the count stays unchanged.
     */
    private fun handlePageResult(
        profileType: ProfileTypeConstants,
        page: ProfileListPage,
        isNewSearch: Boolean
    ) {
        processProfiles(profileType, page.profiles.orEmpty(), isNewSearch)
        savePaginator(page.paginator, profileType)

        val isLoading = pageRepo.isLoading(profileType)
        // The search count wins over the paginator total. For example, a null search count with a
        // paginator totalCount of 42 gives 42, and if both are null updateProfileListCount stores
        // 0.
        val total = page.search?.count ?: page.paginator?.totalCount
        updateProfileListCount(profileType, total, isLoading)
    }

    private fun deleteProfileType(profileType: ProfileTypeConstants) {
        profileTypeDao.deleteByType(profileType.toString())
    }

    private fun storeProfiles(items: List<Profile>) {
        profileDao.insertAll(items)
    }

    private fun processProfiles(
        profileType: ProfileTypeConstants,
        items: List<Profile>,
        resetTimestamps: Boolean
    ) {
        // Profiles are keyed by the member login of their account
        // copy() leaves the last message (a body property) behind: it is carried over
        val updated = items.map { it.copy(id = it.account.memberlogin).also { copy -> copy.lastMessage = it.lastMessage } }

        if (profileType == ProfileTypeConstants.inbox_phone_book) {
            // read from the profiles as received: copy() leaves the phone details (a body property) behind
            val entries = items.mapNotNull { it.phoneDetails }
            phonebookDao.insertAll(entries)
        }

        // The related data is written before the profiles, and the id-to-type rows are written
        // after them, so the list query can join to profile rows that are already stored.
        persistProfileData(updated, resetTimestamps, profileType)
        storeProfiles(updated)
        saveProfileImages(updated,profileType)

        // Each row records the type, the member-login id and pageRepo's isLoading flag for this
        // type at write time.
        val entries = updated.map { profile ->
            ProfileType(profileType.toString(), profile.id, pageRepo.isLoading(profileType))
        }
        refreshProfileTypeCache(resetTimestamps, profileType, entries)
    }

    /**
     * The fetched Resource is discarded; its effect is the profile that getProfileResource stores.
     */
    private fun decorateProfileAsync(profileId: String, decorator: DECORATOR) {
        getProfileResource(profileId, decorator)
    }

    /**
     * The lock is this instance, so concurrent checks for the same type are serialized. The check
     * does not mark the type as loading, though; the loading status is posted later by
     * postProfileTypeResource.
     */
    @Synchronized
    private fun canLoadPage(profileType: ProfileTypeConstants, page: Int): Boolean {
        val status = pageRepo.getLoadStatusOrSuccess(profileType)
        return status != Status.LOADING && !pageRepo.hasReachedPage(profileType, page)
    }

    /**
     * The response maps ids to profiles, and each profile is stored under its map key, not its
     * member login. A null response or null data stores nothing.
     */
    private fun fetchProfilesByIds(profileIds: List<String>) {
        val memberLogin = getMemberLogin()
        val response = profileDetailApi.fetchProfilesByIds(memberLogin, profileIds)
        response?.data?.let { payload ->
            profileDao.insertAll(payload.data.map { (id, profile) ->
                profile.copy(id = id)
            })
        }
    }

    /**
     * The carousel is requested only for matches, and only when the premium_carousel preference is
     * not "A" in any case. A missing preference does not equal "A", so it counts as enabled.
     */
    private fun isCarouselEnabled(profileType: ProfileTypeConstants): Boolean {
        return !prefUtil.getPreference("premium_carousel").equals("A", true) &&
            profileType == ProfileTypeConstants.matches
    }

    /**
     * A null paginator means the first page, which is guarded by page 1; otherwise the guard uses
     * paginator.pageToLoad. shouldTrack is not read.
     */
    private fun loadPage(
        profileType: ProfileTypeConstants,
        paginator: PagingData?,
        fullRefresh: Boolean,
        searchParams: AdvanceSearch?,
        shouldTrack: Boolean,
        ambConfig: Map<String, Any?>,
        forceRefreshMatches: Boolean
    ) {
        val memberLogin = getMemberLogin()
        val mostPreferred = prefs.isMostPreferredEnabled

        // A request for a page already reached, or made while the status is LOADING, returns
        // without any network call.
        if (paginator == null) {
            if (!canLoadPage(profileType, 1)) return
            pageRepo.setLoading(profileType, false)

            // Only the first page of matches goes through the dedicated matches endpoints, chosen
            // by the experiment flag. Later matches pages, and every other type, go through
            // loadPageData.
            if (profileType == ProfileTypeConstants.matches) {
                 if (nudgeMyMatchesCase.isMyMatchesApiEnabled()) {
                     loadMatchesWithSwitch(profileType, memberLogin, mostPreferred, fullRefresh ,forceRefreshMatches)
                 } else {
                     loadMatchesPage(profileType, memberLogin, mostPreferred, fullRefresh)
                 }
            } else {
                loadPageData(profileType, memberLogin, null, fullRefresh, searchParams, ambConfig)
            }
        } else {

            if (!canLoadPage(profileType, paginator.pageToLoad)) return

            loadPageData(profileType, memberLogin, paginator, fullRefresh, searchParams, ambConfig)
        }
    }

    /**
     * Passes the captured login to the remote's reset; nothing local is touched here.
     */
    private fun clearMemberData(memberLogin: String) {
        profileDetailApi.reset(memberLogin)
    }

    /**
     * Fetches several lists in one request. The types that pass canLoadPage for page 1 are marked
     * loading and emptied first, then each list present in the response is routed to its own type.
     */
    private fun loadMultiProfileLists(
        profileTypes: List<ProfileTypeConstants>,
        fullRefresh: Boolean
    ) {
        val memberLogin = getMemberLogin()
        val requestPayloads = profileTypes.filter {
            canLoadPage(it, 1)
        }.let{  toBeFetched->
            toBeFetched.forEach {
                this@ProfileContactUseCase.postProfileTypeResource(
                    it,
                    Resource.loading(null)
                )
                // An empty list with resetTimestamps true makes refreshProfileTypeCache replace
                // the type's rows with nothing, which clears the stored list before the response
                // arrives.
                processProfiles(it, emptyList(), true)
            }
            toBeFetched
        }

        // The request carries only the types that passed the guard. Each field in the response is
        // handled independently, so a missing field leaves that type's list empty.
        profileDetailApi.fetchMultiProfileLists(memberLogin, requestPayloads).data
            ?.let { page ->
                page.most_preferred?.let {
                    handlePageResult(ProfileTypeConstants.most_preferred, it, fullRefresh)
                }
                page.preferred?.let {
                    handlePageResult(ProfileTypeConstants.preferred, it, fullRefresh)
                }
                page.discoveryRecentlyJoinedViewed?.let {
                    handlePageResult(
                        ProfileTypeConstants.discovery_recently_joined_viewed,
                        it,
                        fullRefresh
                    )
                }
                page.discoveryRecentlyJoinedUnViewed?.let {
                    handlePageResult(
                        ProfileTypeConstants.discovery_recently_joined_unviewed,
                        it,
                        fullRefresh
                    )
                }
                page.discoveryPremiumUnViewed?.let {
                    handlePageResult(
                        ProfileTypeConstants.discovery_premium_unviewed,
                        it,
                        fullRefresh
                    )
                }
                page.discoveryPremiumViewed?.let {
                    handlePageResult(
                        ProfileTypeConstants.discovery_premium_viewed,
                        it,
                        fullRefresh
                    )
                }
                page.broaderUnViewed?.let {
                    handlePageResult(ProfileTypeConstants.broader_unviewed, it, fullRefresh)
                }
                page.broaderViewed?.let {
                    handlePageResult(ProfileTypeConstants.broader_viewed, it, fullRefresh)
                }
                page.reverseViewed?.let {
                    handlePageResult(ProfileTypeConstants.reverse_viewed, it, fullRefresh)
                }
                page.reverseUnViewed?.let {
                    handlePageResult(ProfileTypeConstants.reverse_unviewed, it, fullRefresh)
                }
                // The recent-visitors field is the only one whose page also stores the gated
                // banner.
                page.recentVisitorsUnViewed?.let {
                    handlePageResult(ProfileTypeConstants.recent_visitors, it, fullRefresh)
                    saveGatedBanner(it)
                }
                page.ignoredUnViewed?.let {
                    handlePageResult(ProfileTypeConstants.ignored, it, fullRefresh)
                }

                page.blockedUnViewed?.let {
                    handlePageResult(ProfileTypeConstants.blocked, it, fullRefresh)
                }

                page.recentlyViewedUnViewed?.let {
                    handlePageResult(ProfileTypeConstants.recently_viewed, it, fullRefresh)
                }

            }

            // Success is posted for every requested type even when the response had no data or no
            // field for it, so no type stays in the loading state posted above.
            requestPayloads.forEach {profileType ->
                postProfileTypeResource(
                    profileType,
                    Resource.success(null)
                )
            }


    }

    /**
     * Without a paginator, the type is only marked successful. With one, it is stored so that
     * later page requests can continue from it.
     */
    private fun savePaginator(
        paginator: Paginator?,
        profileType: ProfileTypeConstants
    ) {
        if (paginator == null) {
            pageRepo.postSuccess(profileType)
        } else {
            pageRepo.storePaginator(profileType, paginator)
        }
    }

    /**
     * Null profiles are posted as well, so observers see a removal. Non-null ones are first
     * enriched with card data for the member's NRI-plus flag.
     */
    private fun postProfileCard(result: MediatorLiveData<Profile>, profile: Profile?) {
        profile?.makeProfileCardData(isMemberNriPlus())
        result.postValue(profile)
    }

    /**
     * Runs on the network executor. It sends the new flag to the server, then reloads matches from
     * page 1 and reports the counts update.
     */
    private fun syncMostPreferred(enabled: Boolean) {
        profileDetailApi.updateMostPreferred(getMemberLogin(), enabled)
        resetAndLoad(ProfileTypeConstants.matches, null)
        mostPreferredTracking.onCountsUpdated()
    }

    private fun fetchContactDetails(result: MutableLiveData<Resource<ContactDetails>>) {
        Thread.sleep(4000)
        result.postValue(Resource.success(ContactDetails("czffdaw", "zwda", "DWdaDa", "DDa")))
    }

    /**
     * Same sequence as syncMostPreferred, but run on the caller's thread from setMostPreferred.
     */
    private fun updateMostPreferredSetting(enabled: Boolean) {
        profileDetailApi.updateMostPreferred(getMemberLogin(), enabled)
        resetAndLoad(ProfileTypeConstants.matches, null)
        mostPreferredTracking.onCountsUpdated()
    }

    /**
     * Writes a count only when isLoading is false.
     */
    private fun updateProfileListCount(
        profileType: ProfileTypeConstants,
        newSize: Int?,
        isLoading: Boolean
    ) {
        "updateProfileListCount $profileType: $newSize".let {
        }
        if (!isLoading) {
            // A null size is stored as CountValue(0), followed by a counts-updated tracking call.
            profileListCountRepo.setCount(profileType, CountValue(newSize ?: 0))
            mostPreferredTracking.onCountsUpdated()
        }
    }

    /**
     * Picks how the id-to-type rows are written. A full refresh replaces all rows of the type;
     * while the type is loading, the rows are updated; otherwise they are inserted.
     */
    private fun refreshProfileTypeCache(
        fullRefresh: Boolean,
        profileType: ProfileTypeConstants,
        entries: List<ProfileType>
    ) {
        "refresh $fullRefresh $profileType".let {
        }

        if (fullRefresh) {
            profileTypeDao.replaceByType(profileType.toString(), entries)
        } else if (pageRepo.isLoading(profileType)) {
            profileTypeDao.updateAll(entries)
        } else {
            profileTypeDao.insertAll(entries)
        }
    }

    /**
     * Runs on the disk executor. The cached row, possibly null, is posted as the loading data
     * right away.
     */
    private fun postProfileLoading(result: MediatorLiveData<Resource<Profile>>, profileId: String) {
        try {
            profileDao.findByUserName(profileId).let { cached ->
                result.postValue(Resource.loading(cached))
                // MediatorLiveData.addSource must be called on the main thread, so the live
                // observation is attached there.
                executors.mainThread().execute {
                    observeStoredProfile(result, profileId)
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Every change to the stored profile row is reposted as a success through postCompleteProfile.
     */
    private fun observeStoredProfile(result: MediatorLiveData<Resource<Profile>>, profileId: String) {
        result.addSource(profileDao.observeById(profileId)) { profile ->
            postCompleteProfile(result, profile)
        }
    }

    /**
     * The login is read from prefs on each call, so it follows the member currently stored.
     */
    private fun getMemberLogin(): String{
        val memberLogin = prefs.memberInfo.memberLogin.orEmpty()
        return memberLogin
    }

    /**
     * The member's own image path is attached only when their photograph status is one of the four
     * sharing statuses; otherwise null is passed.
     */
    private fun postFullProfile(result: MediatorLiveData<Resource<Profile>>, profile: Profile?) {
        val shareable = listOf(
            PhotoStatus.show_photo,
            PhotoStatus.password,
            PhotoStatus.when_i_contact,
            PhotoStatus.only_when_i_contact
        )
            .map { it.toString() }
            .contains(prefs.memberInfo.photoGraphStatus)
        val shareablePath = when {
            shareable -> prefs.memberInfo.imagePath
            else -> null
        }

        profile?.makeCompleteProfile(prefs.memberInfo.gender, shareablePath, isMemberNriPlus())
        result.postValue(Resource.success(profile))
    }

    /**
     * Runs on the disk executor through loadProfileWithCallback.
     */
    private fun findProfileAsync(profileId: String, success: (Profile) -> Unit, error: () -> Unit) {
        try {
            // Both callbacks run on the main thread, and a lookup that throws reaches only the
            // error callback; so does a profile that is not stored.
            profileDao.findByUserName(profileId)!!.let { cached ->
                executors.mainThread().execute { invokeSuccess(success, cached) }
            }
        } catch (_: Exception) {
            executors.mainThread().execute { invokeError(error) }
        }
    }

    private fun invokeSuccess(success: (Profile) -> Unit, profile: Profile) {
        success(profile)
    }

    private fun invokeError(error: () -> Unit) {
        error()
    }

    /**
     * Reads the stored profile once and posts it; a missing row posts null.
     */
    private fun postProfileById(profileId: String, response: MutableLiveData<Profile>) {
        response.postValue(profileDao.findByUserName(profileId))
    }

    /**
     * Builds a page from the stored profiles and the latest status, and pageRepo supplies the
     * total count using the item count as a fallback argument. A null pair posts nothing.
     */
    private fun postProfilePage(
        profileType: ProfileTypeConstants,
        result: MediatorLiveData<Resource<PaginatedList<Profile>>>,
        pair: Pair<List<Profile>, Resource<Void>>?
    ) {
        if (pair != null) {
            val (items, resource) = pair
            val page = PaginatedList(
                items,
                pageRepo.getTotalCount(profileType, items.size)
            )
            // For example, a SUCCESS status with no stored items and a pageRepo total of 5 is held
            // back unless the count repo holds a total of exactly 0. A null count also holds it
            // back.
            if (resource.status == Status.SUCCESS && !items.isNotEmpty() && pageRepo.getTotalCount(
                    profileType,
                    items.size
                ) != 0
            ) {
                // An empty success page is only posted when the stored count is known to be zero
                if (profileListCountRepo.getCount(profileType)?.total != 0) {
                    return
                }
            }
            result.postValue(resource.modifyData(page))
        }
    }

    /**
     * Same posting rule as postProfilePage, applied to the stored id-to-type rows.
     */
    private fun postProfileIdPage(
        profileType: ProfileTypeConstants,
        result: MediatorLiveData<Resource<PaginatedList<String>>>,
        pair: Pair<List<ProfileType>, Resource<Void>>?
    ) {
        if (pair != null) {
            // While the type is loading, only rows flagged refined are listed. Otherwise every
            // row's profile id is listed.
            val items = when {
                pageRepo.isLoading(profileType) -> pair.first.filter { it.refined }
                    .map { it.profileId }
                else -> pair.first.map { it.profileId }
            }
            val resource = pair.second
            val page = PaginatedList(
                items,
                pageRepo.getTotalCount(profileType, items.size)
            )
            if (resource.status == Status.SUCCESS && !items.isNotEmpty() && pageRepo.getTotalCount(
                    profileType,
                    items.size
                ) != 0
            ) {
                if (profileListCountRepo.getCount(profileType)?.total != 0) {
                    return
                }
            }
            result.postValue(resource.modifyData(page))
        }
    }

    /**
     * Same posting rule as postProfilePage, applied to a plain list of ids.
     */
    private fun postCountedProfilePage(
        profileType: ProfileTypeConstants,
        result: MediatorLiveData<Resource<PaginatedList<String>>>,
        pair: Pair<List<String>, Resource<Void>>?
    ) {
        if (pair != null) {
            val (items, resource) = pair
            val page = PaginatedList(
                items,
                pageRepo.getTotalCount(profileType, items.size)
            )
            if (resource.status == Status.SUCCESS && !items.isNotEmpty() && pageRepo.getTotalCount(
                    profileType,
                    items.size
                ) != 0
            ) {
                if (profileListCountRepo.getCount(profileType)?.total != 0) {
                    return
                }
            }
            result.postValue(resource.modifyData(page))
        }
    }

    /**
     * Only matches depends on the switch, reading prefs at call time. Every other type takes the
     * preferred list.
     */
    private fun selectProfileListPage(
        page: MultiProfileListPage,
        profileType: ProfileTypeConstants
    ): ProfileListPage? {
        return when {
            profileType == ProfileTypeConstants.matches -> {
                when {
                    prefs.isMostPreferredEnabled -> page.most_preferred
                    else -> page.preferred
                }
            }
            else -> page.preferred
        }
    }
    /**
     * Used for the first matches page when the experiment flag is off.
     */
    private fun loadMatchesPage(
        profileType: ProfileTypeConstants,
        memberLogin: String,
        mostPreferred: Boolean,
        fullRefresh: Boolean
    ) {
        postProfileTypeResource(profileType, Resource.loading(null))
        val result = run {
            val isCarouselEnable = isCarouselEnabled(profileType)
            profileDetailApi.fetchMatches(
                memberLogin, mostPreferred, isCarouselEnable, profileType
            )
        }
            .also { it.data?.let { page ->
                page.toggleStatus?.let{ statusMap ->
                    statusMap[TabName.matches]?.let{ toggleStatus ->
                        setMostPreferredState(toggleStatus.mostPreference)

                    }
                }
                // setMostPreferredState has already written prefs from the server's toggle, so the
                // server's value decides which list is read. A page whose code is not 200 is
                // ignored.
                selectProfileListPage(page,profileType)?.let {
                    if(it.code == 200) it else null
                }?.let{ pageData ->
                    handleProfileList(
                        profileType,
                        pageData.profiles.orEmpty(),
                        fullRefresh,
                        false,
                        pageData.paginator,
                        pageData.search?.count
                    )
                    // Featured profiles are always a full refresh of the featured type, with no
                    // paginator, so that type is only marked successful.
                    pageData.featured?.let { featured ->
                        handleProfileList(
                            ProfileTypeConstants.featured,
                            featured,
                            true,
                            false,
                            null
                        )
                    }
                }


            }

            }
        // The final status is posted whether or not the response had data, which ends the loading
        // state posted at the start.
        postProfileTypeResource(profileType, result.passWithoutData())

    }

    /**
     * Used for the first matches page when the experiment flag is on. forceRefreshMatches is
     * passed through to the endpoint.
     */
    private fun loadMatchesWithSwitch(
        profileType: ProfileTypeConstants,
        memberLogin: String,
        mostPreferred: Boolean,
        fullRefresh: Boolean,
        forceRefreshMatches: Boolean
    ) {
        postProfileTypeResource(profileType, Resource.loading(null))

        // The switch string maps to true only for "Y"; any other non-null value turns the switch
        // off.
        val result = profileDetailApi.fetchMyMatches(memberLogin,mostPreferred,profileType,forceRefreshMatches)
            .also { it.data?.let { page ->
                val newSwitchUi = page.mostPreferenceSwitch == "Y"
                // The nudge event carries the toggle-layer flag together with the count from the
                // response.
                page.showMostPpToggleLayer?.let { showMostPpToggleLayer->
                    isNudgeEnableLiveEvent.postValue(Pair(showMostPpToggleLayer,page.mostPpRensatoCount))

                }
                // The coach mark is posted only when isSystemTriggered is true; false or null
                // posts nothing.
                if (page.isSystemTriggered == true){
                    coachMarkToggle.postValue(page.isSystemTriggered)
                }
                // A null mostPreferenceSwitch leaves the stored switch unchanged.
                page.mostPreferenceSwitch?.let {
                    setMostPreferredState(newSwitchUi)
                }
                handleProfileList(
                    profileType,
                    page.profiles.orEmpty(),
                    fullRefresh,
                    false,
                    page.paginator,
                    page.search?.count
                )
                // As in loadMatchesPage, featured profiles replace the whole featured list.
                page.featured?.let { featured ->
                    handleProfileList(
                        ProfileTypeConstants.featured,
                        featured,
                        true,
                        false,
                        null
                    )
                }

            }

            }
        // Ends the loading state with the response's status, whether or not data came back.
        postProfileTypeResource(profileType, result.passWithoutData())
    }
    /**
     * True only for the value "true" in any case; null and any other string give false.
     */
    private fun isMemberNriPlus(): Boolean {
       return prefUtil.getPreference("is_member_nri_plus").let { value ->
            value?.let { it.equals("true", ignoreCase = true) } ?: false
        }
    }

    /**
     * Reached from updateFilters on the network executor.
     */
    private fun reloadIfStale(
        profileType: ProfileTypeConstants,
        ambConfig: Map<String, Any?>
    ) {

        when {

            // A known next page is loaded without a full refresh, so its rows are added to the
            // list.
            pageRepo.hasNextPage(profileType) ->
                loadPage(
                    profileType,
                    pageRepo.getNextPagingData(profileType),
                    false,
                    null,
                    false,
                    ambConfig,
                    false
                )

            // Pages have been loaded and none remains, so nothing is fetched.
            pageRepo.getCurrentPage(profileType) > 0 -> return

            else -> loadPage(profileType, null, false, null, false, ambConfig, false)
        }
    }

    /**
     * Fetches one page for any type except the first matches page.
     */
    private fun loadPageData(
        profileType: ProfileTypeConstants,
        memberLogin: String,
        paginator: PagingData?,
        fullRefresh: Boolean,
        searchParams: AdvanceSearch?,
        ambConfig: Map<String, Any?>
    ) {
        this.postProfileTypeResource(profileType, Resource.loading(null))
        val result = when {
            // bulk_interest takes its login from prefs.getMemberLogin() instead of the memberLogin
            // argument. It uses the onboarding trigger type, or weeklyTrigger when none is set.
            profileType == ProfileTypeConstants.bulk_interest -> {
                val prefsMemberLogin = prefs.getMemberLogin()
                onboardingAPI.fetchProfileList(
                    prefsMemberLogin,
                    melbeLixTriggerProvider.triggerType ?: OnboardingRepo.TriggerType.weeklyTrigger,
                    paginator
                )
            }

            else -> profileDetailApi.fetchProfileList(
                memberLogin,
                profileType,
                paginator,
                searchParams,
                ambConfig
            )

        }

        // A response with no data stores nothing and only posts its status below.
        result.data?.let { page ->
            handlePageResult(profileType, page, fullRefresh)
            page.featured?.let { featured ->
                handleProfileList(
                    ProfileTypeConstants.featured,
                    featured,
                    true,
                    false,
                    null
                )

            }

            // Only the recent-visitors list carries the gated banner: each of its pages stores it,
            // null included, and other lists' pages leave it alone.
            if (profileType == ProfileTypeConstants.recent_visitors) saveGatedBanner(page)
        }
        // Ends the loading posted at the top of this method with the response's status.
        postProfileTypeResource(profileType, result.passWithoutData())
    }

    private fun deleteProfile(id: String) {
        profileDao.deleteById(id)
    }

    /**
     * recent_chat and buddylist_my_matches prefetch small images; every other type prefetches
     * semi-large ones. Profiles without a display picture or image URL are skipped.
     */
    private fun saveProfileImages(
        items: List<Profile>,
        profileType: ProfileTypeConstants
    ) {
        when(profileType) {
            ProfileTypeConstants.recent_chat, ProfileTypeConstants.buddylist_my_matches ->
                imageFetcher.prefetchImages(items.mapNotNull { it.photoDetails.displayPicture?.smallImage })
            else ->
                imageFetcher.prefetchImages(items.mapNotNull { it.photoDetails.displayPicture?.semiLargeImage })
        }
    }

    /**
     * Called from retryLoad on the network executor. The paginator is reset and paging data for
     * page 1 is built from the fresh state.
     */
    private fun resetProfileTypePage(profileType: ProfileTypeConstants) {
        this.pageRepo.resetPaginator(profileType)
        this.pageRepo.setLoading(profileType)
        val paginator = this.pageRepo.getPagingDataForPage(profileType, 1)
        // Because the paginator is non-null, loadPage guards on its pageToLoad and sends even
        // matches through loadPageData, not the matches endpoints.
        loadPage(profileType, paginator, false, null, true, emptyMap(), false)
    }

    private fun loadProfileTypePage(
        profileType: ProfileTypeConstants,
        searchParams: AdvanceSearch?,
        ambConfig: Map<String, Any?>
    ) {
        this.resetAndLoad(profileType, searchParams, ambConfig)
    }

    /**
     * Writes on the disk executor and returns before the write completes.
     */
    override fun setPosition(
        profileType: ProfileTypeConstants,
        index: Int
    ) {
        executors.diskIO().execute {
            this@ProfileContactUseCase.storeProfileTypeCount(profileType, index)

        }
    }

    /**
     * Recomputes a page whenever either the stored profiles for the type or the paging status
     * emit. zipLatest may give a null pair, which postProfilePage ignores.
     */
    override fun getProfilesPaginated(profileType: ProfileTypeConstants): LiveData<Resource<PaginatedList<Profile>>> {
        val result = MediatorLiveData<Resource<PaginatedList<Profile>>>()
        val source = zipLatest(
            this@ProfileContactUseCase.profileTypeDao.getProfilesByType(
                profileType.toString()
            ), this@ProfileContactUseCase.pageRepo.getOrCreateLiveData(profileType)
        )
        result.addSource(source) { pair ->
            this@ProfileContactUseCase.postProfilePage(profileType, result, pair)
        }
        return result
    }

    /**
     * Same as getProfilesPaginated but emits ids. While the type is loading, only refined rows are
     * listed.
     */
    override fun getProfileIdsPaginated(profileType: ProfileTypeConstants): LiveData<Resource<PaginatedList<String>>> {
        val result = MediatorLiveData<Resource<PaginatedList<String>>>()
        val source = zipLatest(
            this@ProfileContactUseCase.profileTypeDao.getProfileTypesByType(
                profileType.toString()
            ), this@ProfileContactUseCase.pageRepo.getOrCreateLiveData(profileType)
        )
        result.addSource(
            source
        ) { pair ->
            this@ProfileContactUseCase.postProfileIdPage(profileType, result, pair)
        }
        return result
    }

    /**
     * Loads from page 1 with a full refresh using the given search and config, on the network
     * executor.
     */
    override fun loadSearchProfiles(
        profileType: ProfileTypeConstants,
        searchParams: AdvanceSearch?,
        ambConfig: Map<String, Any?>
    ) {
        executors.networkIO().execute {
            this@ProfileContactUseCase.loadProfileTypePage(profileType, searchParams, ambConfig)

        }
    }

    /**
     * The result starts without a value until the disk lookup posts the cached profile as loading.
     */
    override fun observeProfile(profileId: String): LiveData<Resource<Profile>> {
        val result = MediatorLiveData<Resource<Profile>>()
        executors.diskIO().execute {
            this@ProfileContactUseCase.postProfileLoading(result, profileId)

        }
        return result
    }

    /**
     * Observes the stored card row; each emission, including null, is reposted after card
     * enrichment.
     */
    override fun observeCachedProfile(profileId: String): LiveData<Profile> {
        val result = MediatorLiveData<Profile>()
        result.addSource(this@ProfileContactUseCase.profileDao.observeCard(profileId)) { profile ->
            this@ProfileContactUseCase.postProfileCard(result, profile)
        }
        return result
    }

    /**
     * Loads the next page if one exists, or the first page if none has loaded, without a full
     * refresh.
     */
    override fun updateFilters(
        profileType: ProfileTypeConstants,
        ambConfig: Map<String, Any?>
    ) {
        executors.networkIO().execute {
            this@ProfileContactUseCase.reloadIfStale(profileType, ambConfig)
        }
    }

    /**
     * Stores the types on the disk executor and returns before the write completes.
     */
    override fun setProfileTypes(
        profileId: String,
        profileTypes: List<ProfileTypeConstants>
    ) {
        executors.diskIO().execute {
            this@ProfileContactUseCase.storeProfileTypes(profileId, profileTypes)

        }
    }

    /**
     * Tracks the change, stores it in prefs and the toggle, then syncs it to the server and
     * reloads matches on the network executor.
     */
    override fun setLoading(enabled: Boolean) {
        mostPreferredTracking.trackToggleChanged(enabled)
        setMostPreferredState(enabled)
        scheduleMostPreferredRefresh(enabled)
    }

    /**
     * Synchronous DAO read on the caller's thread.
     */
    override fun getCachedProfile(profileId: String): Profile? = profileDao.findByUserName(profileId)

    /**
     * The stored profile wins. Otherwise the remote profile is re-keyed by its member login and
     * inserted before it is returned; a missing remote profile returns null.
     */
    override suspend fun fetchProfile(profileId: String): Profile? {
        return this@ProfileContactUseCase.profileDao.findProfile(profileId) ?: this@ProfileContactUseCase.profileDetailApi.fetchProfileById(
            this@ProfileContactUseCase.getMemberLogin(),
            profileId
        ).data?.let { profile ->
            profile.copy(id = profile.account.memberlogin)
        }?.also { this@ProfileContactUseCase.profileDao.insert(it.copy(id = it.account.memberlogin)) }
    }

    /**
     * Live featured ids, capped at 21 by the DAO query.
     */
    override fun getProfileIds(): LiveData<List<String>> {
        return this.profileTypeDao.getProfileIdsByTypeLimited(ProfileTypeConstants.featured.toString(), 21)
    }

    /**
     * Fetches and stores the profile with the profile-page decorator on the network executor.
     */
    fun openProfilePage(profileId: String) {
        applyDecorator(profileId, DECORATOR.PROFILE_PAGE)
    }


    /**
     * Reloads the selected types on the network executor.
     */
    override fun setSelectedTypes(profileType: List<ProfileTypeConstants>) {

        executors.networkIO().execute {
            reloadProfileTypeList(profileType)
        }
    }

    /**
     * Synchronous batch request that fetches the profile and its filter flag together under two
     * named keys.
     */
    override fun getChatFilterStatus(profileId: String): RealTimeChatIsMemberFilteredOut? {
        val memberloginId = this.getMemberLogin()
        val response = this.batchApi.fetchFilteredProfileById(
            memberloginId,
            mapOf(
                "profileData" to BatchRequests.RecentChatProfileData(memberloginId, profileId),
                "isFilteredOutData" to BatchRequests.RecentChatIsFilteredProfileData(memberloginId, profileId)
            )
        )
        // Only an entry for the requested id is stored, and it is keyed by that id rather than by
        // its member login.
        response.data?.profileData?.data?.get(profileId)?.let {
            // The chat is rebuilt so that missing flags and counts default to false and 0, and
            // isFilteredOut comes from the first filter entry's receiver flag.
            val userProfile = it.copy(
                id = profileId,
                chat = Chat(
                    hideMessage = it.chat?.hideMessage ?: false,
                    unreadChatCount = it.chat?.unreadChatCount ?: 0,
                    unreadMessagesCount = it.chat?.unreadMessagesCount ?: 0,
                    unreadVideoCallCount = it.chat?.unreadVideoCallCount ?: 0,
                    displayNameChat = it.chat?.displayNameChat,
                    hideMessageInWindow = it.chat?.hideMessageInWindow,
                    isFilteredOut = response.data!!.isFilteredOutData()!!.data!![0].receiver_filtered_out
                )
            )
            persistProfileData(listOf(userProfile), false)
            this.profileDao.insert(userProfile)

        }
        // The filter data is returned even when no profile entry came back.
        return response?.data?.isFilteredOutData()


    }


    /**
     * Every status change for a list passes through here before reaching pageRepo.
     */
    fun postProfileTypeResource(
        profileType: ProfileTypeConstants,
        resource: Resource<Void>
    ) {
        // For a failure, the shortcode is resolved to a label and the message and header are
        // overwritten on the same errorModel. Without a shortcode both become null.
        if(resource.status == Status.UNSUCCESSFUL) {
            val error =  resource.errorModel?.message_shortcode?.let { this.getError(it) }
            resource.errorModel = resource.errorModel?.copy(message = error?.message, header = error?.header)
        }

        pageRepo.postResponse(profileType, resource)

    }

    /**
     * Live ids for the type, keyed by its toString() form.
     */
    override fun getIdsForType(profileType: ProfileTypeConstants): LiveData<List<String>> =
        profileTypeDao.getProfileIdsByType(profileType.toString())

    /**
     * Reports pageRepo's isLoading flag for the type.
     */
    override fun isTypeEnabled(profileType: ProfileTypeConstants): Boolean =
        pageRepo.isLoading(profileType)

    /**
     * Deletes only the local row, on the network executor.
     */
    override fun removeProfile(id: String) {
        executors.networkIO().execute { deleteProfile(id) }
    }


    /**
     * Suspend read of carousel images for the given ids.
     */
    suspend fun getProfilesByIds(profileIds: List<String>): List<CarouselImage> {
        return profileDao.getCarouselImages(profileIds)
    }


    /**
     * Fetches and stores the decorated profile on the network executor; the Resource is dropped.
     */
    override fun applyDecorator(profileId: String, decorator: DECORATOR) {

        executors.networkIO().execute {
            decorateProfileAsync(profileId, decorator)

        }

    }

    /**
     * Live stored row for the id, with no enrichment.
     */
    fun getProfileLiveData(profileId: String) = this.profileDao.observeById(profileId)

    /**
     * Builds rows with the two-argument ProfileType constructor and writes them on the caller's
     * thread.
     */
    override fun updateProfileList(
        profileType: ProfileTypeConstants,
        profileIds: List<String>,
        preserveOld: Boolean
    ) {
        val profileTypeData = profileIds.map {
            ProfileType(profileType.toString(), it)
        }


        if (!preserveOld) {
            // When preserveOld is false, the stored list for this type is replaced; when it is
            // true, the ids are added to it.
            profileTypeDao.replaceByType(profileType.toString(), profileTypeData)

        } else {
            profileTypeDao.insertAll(profileTypeData)
        }

    }

    /**
     * Records a user-initiated toggle, stores it, then sends it to the server and reloads matches
     * on the caller's thread.
     */
    override fun setMostPreferred(enabled: Boolean) {
        mostPreferredTracking.trackToggle(enabled, MostPreferredTracking.ActionBy.User)
        setMostPreferredState(enabled)
        updateMostPreferredSetting(enabled)
    }

    /**
     * Maps each cached card emission to ProfileCardData; null emissions post nothing.
     */
    override fun getChatStatus(profileId: String): LiveData<ProfileCardData> {
        val mediator = MediatorLiveData<ProfileCardData>()
        mediator.addSource(observeCachedProfile(profileId = profileId)) {
            postProfileCardData(mediator, it)
        }
        return mediator
    }

    override fun getContactDetails(profileId: String): LiveData<Resource<ContactDetails>> {
        val mediator = MutableLiveData<Resource<ContactDetails>>().apply {
            postValue(Resource.loading(null))
        }
        executors.networkIO().execute { fetchContactDetails(result = mediator) }
        return mediator
    }

    /**
     * Reposts the stored preference onto the shared LiveData, so a new observer gets the current
     * value even if nothing changed.
     */
    override fun getMostPreferredToggleState(): LiveData<Boolean> {
        mostPreferredToggle.postValue(prefs.isMostPreferredEnabled)
        return mostPreferredToggle
    }

    /**
     * Loading is posted first, then each stored row is posted as success through postFullProfile.
     */
    override fun getProfileDetails(profileId: String): LiveData<Resource<Profile>> {
        val mediator = MediatorLiveData<Resource<Profile>>().apply {
            postValue(Resource.loading(null))
        }
        mediator.addSource(profileDao.observeById(profileId)) { profile -> postFullProfile(result = mediator, profile = profile) }
        return mediator
    }

    /**
     * One-shot read on the disk executor; later changes are not observed.
     */
    override fun getProfileState(profileId: String): LiveData<Profile> {
        val mediator = MutableLiveData<Profile>()
        executors.diskIO().execute { postProfileById(profileId, response = mediator) }
        return mediator
    }

    /**
     * Fetches the given ids and stores them on the network executor.
     */
    override fun setCachedIds(ids: List<String>) {
        executors.networkIO().execute { fetchProfilesByIds(ids) }
    }

    /**
     * Stores the switch locally only, and reloads matches with forceRefreshMatches on the caller's
     * thread. No server update is sent.
     */
    override fun setChatEnabled(enabled: Boolean) {
        setMostPreferredState(enabled)
        resetAndLoad(ProfileTypeConstants.matches, null, forceRefreshMatches = true)
    }

    /**
     * Strips the astro gamified section data on the disk executor.
     */
    override fun clearCache() {
        executors.diskIO().execute {
            updateGamifiedSections()
        }
    }

    /**
     * Keys by the constant's name, whereas the other queries use toString().
     */
    override suspend fun getProfileTypeKeys(type: ProfileTypeConstants) =
        profileDao.getIdsByType(type.name)

    /**
     * Synchronous network fetch. The profile is stored under its member login, while the returned
     * Resource keeps its data as received.
     */
    override fun getProfileResource(profileId: String, decorator: DECORATOR): Resource<Profile> {
        val memberLogin = getMemberLogin()
        val resource = profileDetailApi.fetchProfile(memberLogin, profileId, decorator)
        resource.data?.let { profile ->
            persistProfileData(listOf(profile.copy(id = profile.account.memberlogin)), false, null)
            val updatedProfile = profile.copy(id = profile.account.memberlogin)
            profileDao.insert(updatedProfile)
        }
        return resource
    }

    /**
     * Same as getProfileIdsPaginated but without the refined filter; the page is built by
     * postCountedProfilePage.
     */
    override fun getPaginatedIds(profileType: ProfileTypeConstants): LiveData<Resource<PaginatedList<String>>> {
        val result = MediatorLiveData<Resource<PaginatedList<String>>>()
        val source = zipLatest(
            this@ProfileContactUseCase.profileTypeDao.getProfileIdsByType(
                profileType.toString()
            ), this@ProfileContactUseCase.pageRepo.getOrCreateLiveData(profileType)
        )
        result.addSource(source, Observer<Pair<List<String>, Resource<Void>>?> { pair ->
            this@ProfileContactUseCase.postCountedProfilePage(
                profileType,
                result,
                pair
            )
        })
        return result
    }

    /**
     * Writes synchronously on the caller's thread.
     */
    override fun updateChatStatus(profileId: String, status: ChatStatus, newMessage: String) {
        profileDao.updateChatStatus(profileId, status.toString(), newMessage)
    }

    /**
     * Marks the type as not loading and successful, with no network call; used before every
     * first-page load above.
     */
    override fun loadProfiles(profileType: ProfileTypeConstants) {
        pageRepo.setLoading(profileType, false)
        pageRepo.postSuccess(profileType)
    }

    /**
     * The login is read on the caller's thread, so the member current at call time is reset even
     * if prefs change before the task runs.
     */
    override fun reset() {
        val memberLogin = this.getMemberLogin()
        this@ProfileContactUseCase.executors.diskIO().execute {
            this@ProfileContactUseCase.clearMemberData(memberLogin)
        }
    }

    /**
     * The callbacks are later posted to the main thread by findProfileAsync.
     */
    override fun loadProfileWithCallback(profileId: String, success: (Profile) -> Unit, error: () -> Unit) {
        executors.diskIO().execute { findProfileAsync(profileId, success, error) }
    }

    /**
     * Reads once on the disk executor and posts the list.
     */
    override fun getProfileBadges(profileIds: List<String>): LiveData<List<CarouselImage>> {
        val result = MutableLiveData<List<CarouselImage>>()
        this.executors.diskIO().execute{
            result.postValue(this.profileDao.getCarouselImages(profileIds))
        }
        return result
    }

    /**
     * Delegates to pageRepo.resetState for the type; stored rows stay.
     */
    override fun refreshList(profileType: ProfileTypeConstants) {

        pageRepo.resetState(profileType)
    }

    /**
     * Deletes the type's id rows on the disk executor; profile rows stay.
     */
    override fun clearList(profileType: ProfileTypeConstants) {
        executors.diskIO().execute {
            deleteProfileType(profileType)
        }
    }

    /**
     * Marks the type as not loading and schedules a refined-row clear, without fetching.
     */
    override fun loadFirstPage(profileType: ProfileTypeConstants) {
        pageRepo.setLoading(profileType,false)
        resetProfileTypeCounts()
    }

    /**
     * The clear runs on the disk executor and the reload on the network executor, so the code does
     * not fix the order between them.
     */
    override fun retryLoad(profileType: ProfileTypeConstants) {
        resetProfileTypeCounts()
        executors.networkIO().execute {
            this.resetProfileTypePage(profileType)
        }
    }

    /**
     * Moves the server sync and matches reload off the caller's thread.
     */
    private fun scheduleMostPreferredRefresh(enabled: Boolean) {
        executors.networkIO().execute { syncMostPreferred(enabled) }
    }

    /**
     * A null profile posts nothing.
     */
    private fun postProfileCardData(result: MediatorLiveData<ProfileCardData>, profile: Profile?) {
        profile?.let {
            // briefInfo joins the non-null age, height and mother tongue with ", ". For example,
            // age "29", height null and mother tongue "Tamil" give "29, Tamil". A null caste
            // becomes an empty string.
            val data = ProfileCardData(
                memberlogin = it.account.memberlogin,
                name = it.basic.displayName,
                briefInfo = listOfNotNull(
                    it.briefInfo.age,
                    it.briefInfo.height,
                    it.briefInfo.motherTongue
                ).joinToString(),
                caste = it.briefInfo.caste ?: "",
                location = it.briefInfo.locationInfo,
                photoStatus = it.photoDetails.photoStatus,
                displayStatus = it.photoDetails.displayStatus,
                imageUrl = it.photoDetails.displayPicture?.mediumImage,
                blockStatus = it.relationshipActions.block_connect,
                justJoined = it.relationshipActions.just_joined,
                isRVGated = it.profileFlags?.isRvGated ?: false,
                canMarkAsContactedText = it.relationshipActions.canCommunicate,
                isMale = it.basic.isMale,
                isProfileMask = it.other.maskNewProfile,
                gender = GenderEnum.getEnum(it.basic.gender)
            )

            result.postValue(data)

        }

    }

    /**
     * Same logic as postFullProfile. It is reached from observeStoredProfile, so each stored
     * change posts a success.
     */
    private fun postCompleteProfile(result: MediatorLiveData<Resource<Profile>>, profile: Profile?) {
        val canSeePhoto = listOf(
            PhotoStatus.show_photo,
            PhotoStatus.password,
            PhotoStatus.when_i_contact,
            PhotoStatus.only_when_i_contact
        )
            .map { it.toString() }
            .contains(prefs.memberInfo.photoGraphStatus)
        val photo = when {
            canSeePhoto -> prefs.memberInfo.imagePath
            else -> null
        }

        profile?.makeCompleteProfile(prefs.memberInfo.gender, photo, isMemberNriPlus())
        result.postValue(Resource.success(profile))
    }

}
