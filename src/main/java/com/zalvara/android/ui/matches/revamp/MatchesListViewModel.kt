/*
 * Turns the matches logic's paged profile-id resources into a displayed ListItem list and a
 * separate MatchesListState stream for loading, error, success, nudge and free-match states. The
 * lazy profileListData mediator is the hub. It observes the id stream and updates the pagination
 * checker before it posts the list. It also observes the menu-option and its-a-match results. For
 * a profile action, showMessage stores the profile id and loads its menu, and onActionClick posts
 * an option request whose result becomes an info message or an ErrorState. A loading ACCEPT
 * response feeds actionProfileIdSource, which can yield ShowFreeItsAMatch. Call showProfileTab
 * before data arrives and showMessage before onActionClick, because both set lateinit fields that
 * later code reads.
 */
package com.zalvara.android.ui.matches.revamp

import javax.inject.Inject
import actionmessages.ProfileActionMessages
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import apprating.AppRatingLauncher
import app.di.core.GlobalBroadcast
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.network.models.Education
import com.zalvara.android.data.network.models.profile.Profession
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.profile.menu.IProfileOption
import com.zalvara.android.model.relationship.ACTIONS
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.repo.profile.data.PaginatedList
import com.zalvara.android.ui.app_rating.AppRatingEvent
import com.zalvara.android.ui.complete_your_profile.model.NoEducationDetailsCardData
import com.zalvara.android.ui.complete_your_profile.model.NoEmployerDetailsCardData
import com.zalvara.android.ui.complete_your_profile.model.NoEmploymentDetailsCardData
import com.zalvara.android.ui.complete_your_profile.model.Profile
import com.zalvara.android.ui.matches.revamp.data.ErrorState
import com.zalvara.android.ui.matches.revamp.data.LoadingState
import com.zalvara.android.ui.matches.revamp.data.MatchesListState
import com.zalvara.android.ui.matches.revamp.data.ProfileId
import com.zalvara.android.ui.matches.revamp.data.ShowFreeItsAMatch
import com.zalvara.android.ui.matches.revamp.data.ShowMyMatchesNudgeState
import com.zalvara.android.ui.matches.revamp.data.SuccessState
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.AppCoroutineDispatchers
import com.zalvara.android.utils.snow_plow.SnowPlowCall
import completion.ProfileCompletionItem
import app.ui.extensions.distinctNonNullLatest
import app.inject.itsamatch.RvGatedIconsFilter
import itsamatch.ItsAMatchResult
import itsamatch.ItsAMatchUseCase
import app.chat.dialog.EventJourney
import items.ListItem
import matcheslogic.MatchesLogic
import app.chat.block.PaginationState
import app.matches.profilecard.PlaceholderItem
import app.di.ProfileRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect

class MatchesListViewModel @Inject constructor(
    private val logic: MatchesLogic,
    private val checker: PaginationState,
    private val itsAMatchUseCase: ItsAMatchUseCase,
    private val profileOptionsUseCase: IProfileOption.UseCase,
    private val profileActionMessages: ProfileActionMessages,
    private val appRatingLauncher: AppRatingLauncher,
    private val prefs: IPreferenceHelper,
    private val profileRepo: ProfileRepository,
    private val rvGatingCarouselBannerHelper: RvGatedIconsFilter,
    private val appCoroutineDispatchers: AppCoroutineDispatchers,
    private val globalBroadcast: GlobalBroadcast

) : ViewModel(), MatchesView {

    init {
        // For the lifetime of viewModelScope, this collects every global broadcast event on the
        // disk IO dispatcher and answers each one with a full logic refresh; clearing the
        // ViewModel cancels the collection.
        viewModelScope.launch(appCoroutineDispatchers.diskIO) {
            globalBroadcast.events().collect() {
                onFilterChanged()
            }
        }
    }

    /**
     * Set only by showProfileTab and read when list data arrives, so a list emission before
     * showProfileTab throws UninitializedPropertyAccessException.
     */
    lateinit var profileType: ProfileTypeConstants
    /**
     * Exposes the same instance as matchesListState, so the view and the ViewModel post to and
     * observe one object.
     */
    override val matchesState: MutableLiveData<MatchesListState>
        get() = matchesListState

    /**
     * Assigned only in showMessage; onActionClick reads it, so an action posted before any
     * showMessage call throws.
     */
    private lateinit var profileId: String
    override val infoMessage: LiveData<String>
        get() = infoLiveData

    /**
     * Each read calls distinctNonNullLatest on profileListData again rather than returning a
     * stored object.
     */
    override val profileList: LiveData<List<ListItem>>
        get() = profileListData.distinctNonNullLatest()

    override val tabItems: LiveData<List<SmsState>>
        get() = premiumCarouselLiveData.distinctNonNullLatest()

    val infoLiveData by lazy { MutableLiveData<String>() }
    private val profileOptionLiveData by lazy {
        // Runs onProfileMenuOptionClick once for each holder posted to profileOptionSource, but
        // only while something observes the result; the mediator below keeps that observer
        // attached.
        Transformations.switchMap(profileOptionSource) { mProfileOptionDataHolder ->
            profileOptionsUseCase.onProfileMenuOptionClick(mProfileOptionDataHolder)
        }
    }
    private val profileOptionSource by lazy { MutableLiveData<IProfileOption.UseCase.ProfileOptionDataHolder>() }
    private val profileMenuLiveData by lazy {
        // Loads the profile menu for each id posted by showMessage, with the same dependence on an
        // active observer.
        Transformations.switchMap(profileIdSource) { profileMenuUseCase ->
            profileOptionsUseCase.getProfileMenu(profileMenuUseCase)
        }
    }
    val profileIdSource by lazy { MutableLiveData<String>() }

    val premiumCarouselLiveData by lazy {
        // Wraps each carousel entry in a ProfileId inside an SmsState, keeping the source order.
        Transformations.map(logic.premiumCarouselData) { it.map { item -> SmsState(ProfileId(item)) } }
    }

    val profileListData by lazy {
        MediatorLiveData<List<ListItem>>().apply {
            // The follow-up event map is filled here, so getFollowUpEvent returns null for every
            // key until profileListData is first accessed.
            initFollowUpEvents()
            addSource(logic.profileIdsForSpecifiedType) {
                if (it != null) {
                    "$profileType subscribeToList: Changed ${it.status}   ${it.data?.data} "
                    // The checker is updated before the list is handled, so the isCompletelyLoaded
                    // check in handleProfileListData sees the current page state.
                    checker.updateFromResource(it)
                    handleProfileListData(it)
                }
            }
            // Observed only so that the profile menu source stays active
            addSource(profileMenuLiveData) { }
            // A successful option result becomes an info message, and an error with a non-blank
            // message becomes an ErrorState; errors without a message and other statuses change
            // nothing.
            addSource(profileOptionLiveData) { resource ->
                when (resource?.status) {
                    Status.SUCCESS -> {
                        showActionMessage(resource?.data)
                    }
                    Status.ERROR, Status.UNSUCCESSFUL -> {
                        val errorModel = resource?.errorModel?.let { model ->
                            if (model.message.isNullOrBlank()) null else model
                        }
                        errorModel?.let {
                            // The message cannot be null here, because blank or null messages were
                            // mapped to a null model above.
                            matchesListState.postValue(ErrorState(errorModel.header, errorModel.message!!))
                        }
                    }
                    else -> {

                    }
                }
            }
            addSource(itsAMatchResult) { result ->
                if (result is ItsAMatchResult.FreeMatch) {
                    // Only FreeMatch results change the state; any other ItsAMatchResult is
                    // dropped.
                    matchesListState.postValue(ShowFreeItsAMatch(result.match))
                }
            }
        }
    }
    val tag = "MatchesListViewModel"

    /**
     * Initialised eagerly at construction, unlike the lazy LiveData above, so it already exists
     * when profileListData's sources first post to it.
     */
    val matchesListState: MutableLiveData<MatchesListState> = MutableLiveData()
    lateinit var eventJourney: EventJourney

    val actionProfileIdSource by lazy { MutableLiveData<String>() }
    val itsAMatchResult by lazy {
        // Runs itsAMatchUseCase for each accepted profile id posted by handleActionResponse; it is
        // active only through the mediator's observer.
        Transformations.switchMap(actionProfileIdSource) { mActionProfileId ->
            itsAMatchUseCase(mActionProfileId)
        }
    }

    private val followUpEvents: MutableMap<String, String> = mutableMapOf()

    /**
     * The nudge needs at least this many ProfileId items among the displayable items.
     */
    private val nudgeThreshold = 2

    override fun refreshList() {
        logic.updateWithLatestData()
    }

    override fun onFilterChanged() {
        logic.refresh()
    }

    /**
     * This must run before any list emission is handled, because it sets both lateinit fields and
     * only then starts the logic for the tab.
     */
    override fun showProfileTab(
        profileType: ProfileTypeConstants,
        eventJourney: EventJourney
    ) {
        this.profileType = profileType
        this.eventJourney = eventJourney
        logic.init(profileType)
    }

    override fun onResourceChanged(state: Resource<*>) {
        when (state.status) {
            Status.SUCCESS -> {
                // Every success shows an action message. For ActionResponse data, CONNECT and
                // ACCEPT are also reported to the app-rating launcher.
                showActionMessage(state.data)
                if (state.data is ActionResponse) {
                    if ((state.data as ActionResponse).actions == ACTIONS.CONNECT) {
                        appRatingLauncher.onEvent(AppRatingEvent.Connect)
                    }
                    if ((state.data as ActionResponse).actions == ACTIONS.ACCEPT) {
                        appRatingLauncher.onEvent(AppRatingEvent.Accept)
                    }
                }
            }
            Status.LOADING -> {
                // A loading resource may already carry an ActionResponse; an ACCEPT there starts
                // the its-a-match check.
                handleActionResponse(state.data)
            }
            Status.ERROR, Status.UNSUCCESSFUL -> {
                // The same filter as in the mediator applies: no error model, or a blank message,
                // posts nothing.
                val errorModel = state.errorModel ?: return
                if (errorModel.message.isNullOrBlank()) {
                    return
                }

                matchesListState.postValue(ErrorState(errorModel.header, errorModel.message!!))
            }
            else -> {

            }
        }
    }

    override fun onActionClick(actionType: String) {
        // Short form for calls that carry no extra map and no view text.
        onActionClick(actionType, null, false, "")
    }

    override fun onActionClick(
        actionType: String,
        map: Map<String, String>?,
        z: Boolean,
        viewText: String
    ) {
        "onActionClick: $actionType $map"
        // Only these six action types reach the option use case; any other action type is ignored.
        when (actionType) {
            "shortlist", "block", "unblock", "un_shortlist", "report", "dont_show_again" -> {
                val dataHolder =
                    IProfileOption.UseCase.ProfileOptionDataHolder(profileId, actionType, map, eventJourney)
                profileOptionSource.postValue(dataHolder)
            }
        }
    }

    override fun trackProfileCompletion(eventType: String, listingType: String) {
        SnowPlowCall.snowPlowTrackProfileCompletion(eventType, prefs, listingType)
    }

    override fun showLoading() {
        logic.triggerNudgeDismiss()
    }

    override fun showError() {
        // Posts a null state, which observers receive as null rather than as a MatchesListState.
        matchesListState.postValue(null)
    }

    override fun scrollToPosition(position: Int) {
        // For example, scrolling to 10 records 10 as visible. If the checker then wants more, it
        // is marked loading before the next page is requested.
        checker.setVisibleCount(position)
        if (checker.shouldLoadMore()) {
            checker.markLoading()
            logic.loadMoreProfilesOfType()
        }
    }

    override fun updateProfileData(item: ProfileCompletionItem): LiveData<Resource<Profile>> {
        // The profile starts with both fields null, and only the fields matching the card type are
        // filled. A null or unknown type still sends the empty profile to the repository.
        val profile = Profile(null, null)
        "updateProfileData: item type${item.type}"
        val type = item.type
        type?.let {
            when (it) {
                "profile_employment_details" -> {
                    val profession = Profession()
                    // Each cast assumes the type string matches the card class; a mismatch throws
                    // ClassCastException.
                    val card = item as NoEmploymentDetailsCardData
                    profession.workingWith = card.working_with.get()
                    profession.occupation = card.occupation.get()
                    profession.industry = card.industry
                    profile.profession = profession
                }
                "profile_education_details" -> {
                    val education = Education()
                    val card = item as NoEducationDetailsCardData
                    education.college1 = card.collegeName.get()
                    profile.education = education
                }
                "profile_employer_details" -> {
                    val profession = Profession()
                    val card = item as NoEmployerDetailsCardData
                    profession.employer = card.employer.get()
                    profile.profession = profession
                }
            }
        }
        "updateProfileData: item type$profile"
        return profileRepo.updateProfile(profile, item.type)
    }

    override fun showBanners(displayableItems: List<ListItem>) {
        viewModelScope.launch {

            var profileIdsCount = 0
            // The loop stops counting once the threshold is reached. For example, [ProfileId,
            // PlaceholderItem, ProfileId] counts 2 and posts the nudge, while a single ProfileId
            // posts nothing.
            for (item in displayableItems) {
                if (item is ProfileId) {
                    profileIdsCount++
                }
                if (profileIdsCount >= nudgeThreshold) {
                    break
                }
            }
            if (profileIdsCount >= nudgeThreshold) {
                matchesListState.postValue(ShowMyMatchesNudgeState)
            }
        }
    }

    override fun showMessage(profileId: String) {
        // The id is stored for later option actions and also posted to load that profile's menu.
        this.profileId = profileId
        profileIdSource.postValue(profileId)
    }

    override fun deleteOldProfile() {
        logic.deleteOldProfile()
    }

    override fun getDismissBannerState(): LiveData<Boolean> {
        return logic.mostPreferredToggleState
    }

    override fun onCleared() {
        // The logic is told the list is gone before the base class clears the ViewModel.
        logic.onListGone()
        super.onCleared()
    }

    override fun refine() {
        logic.refine()
    }

    override fun removeRefine() {
        logic.removeRefine()
    }

    override fun onItemClick(item: ProfileCompletionItem) {
        // For example, "profile_education_details" tracks "college_card_submit" with listing type
        // "matches"; types without a mapping are not tracked.
        val type = item.getType()
        val followUpEvent = getFollowUpEvent(type)
        followUpEvent?.let {
            trackProfileCompletion(followUpEvent, "matches")
        }
    }

    fun getFollowUpEvent(key: String): String? {
        return followUpEvents[key]
    }

    private fun initFollowUpEvents() {
        followUpEvents["profile_education_details"] = "college_card_submit"
        followUpEvents["profile_employer_details"] = "employer_card_submit"
        followUpEvents["profile_employment_details"] = "employment_card_submit"
    }

    private fun handleActionResponse(data: Any?) {
        if (data is ActionResponse) {
            // Only ACCEPT starts the its-a-match flow; other actions are ignored here.
            if (data.actions == ACTIONS.ACCEPT) {
                actionProfileIdSource.postValue(data.profileId)
            }
        }
    }

    private fun handleProfileListData(it: Resource<PaginatedList<String>>) {
        // A resource with null data is treated as an empty id list, so every branch below posts a
        // list.
        val ids = it.data?.data ?: emptyList()
        val list = ids.map { id ->
            ProfileId(id)
        }

        when (it.status) {
            Status.SUCCESS -> {
                // When paging is complete, the list is filtered by the suspend filterIcons in a
                // coroutine. This means SuccessState below can be posted before the filtered list
                // arrives.
                if (checker.isCompletelyLoaded()) {
                    viewModelScope.launch {
                        profileListData.postValue(rvGatingCarouselBannerHelper.filterIcons(list, profileType))
                    }
                } else {
                    profileListData.postValue(list)
                }
                matchesListState.postValue(SuccessState(logic.isRefine))
                "onChanged: re $list"
            }
            Status.LOADING -> {
                var loadingList: List<ListItem> = list
                if (list.isNotEmpty()) {
                    // Three loaded ids produce four items, with the placeholder last as the paging
                    // indicator. An empty list instead shows the full LoadingState.
                    loadingList = list + PlaceholderItem
                } else {
                    matchesListState.postValue(LoadingState())
                }
                profileListData.postValue(loadingList)
            }

            Status.UNSUCCESSFUL, Status.ERROR -> {
                // Ids already loaded stay visible on failure. A usable message gives an
                // ErrorState; otherwise LoadingState(false) is posted.
                profileListData.postValue(list)
                val errorModel = it.errorModel?.let { model ->
                    if (model.message.isNullOrBlank()) null else model
                }
                errorModel?.let {
                    matchesListState.postValue(ErrorState(errorModel.header, errorModel.message!!))
                }
                if (errorModel == null) matchesListState.postValue(LoadingState(false))
            }
            else -> {

            }
        }
    }

    private fun showActionMessage(data: Any?) {
        // Whatever profileActionMessages returns for the data is posted unchanged to infoLiveData.
        val actionMessage = profileActionMessages.getMessage(data)
        infoLiveData.postValue(actionMessage)
    }
}
