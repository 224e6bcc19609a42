package com.zalvara.android.model

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.actions.ProfileActionEvent
import app.chat.block.ProfileViewModelContract
import app.chat.dialog.EventJourney
import app.ui.profile.PositionState
import app.ui.profile.ProfilePagerContract
import app.ui.profile.SmsItem
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.repo.profile.decorators.DECORATOR
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import profilepager.DraftEmptyState
import profilepager.HeaderCollapseState
import profilepager.PositionEvent

/**
 * The logic of a profile pager (swiping through the profiles of one list): the list's ids, the
 * profile on screen, and what an action on it does. Ids come from the repository's list of the
 * type unless given; the profile on screen and its neighbours are loaded as the member moves;
 * profiles the member hides (don't show again, block, report) leave the list. When the list first
 * holds the profile the pager was asked to open on, the pager is told to move to it.
 */
class ProfilePagerLogic(
    private val profileRepository: ProfileViewModelContract
) : ProfilePagerContract {

    private val ids = MediatorLiveData<List<String>>()
    private val events = MutableLiveData<ProfileActionEvent>()
    // This logic opens no other screen itself, so navigation only ever holds the cleared (null) state.
    private val navigation = MutableLiveData<SmsItem?>()
    private val actions = MediatorLiveData<DraftEmptyState>()
    private val appbarState = MutableLiveData<HeaderCollapseState>()
    private val positionState = MutableLiveData<PositionState>()

    private var profileType: ProfileTypeConstants = ProfileTypeConstants.def
    private var eventJourney: EventJourney = EventJourney()
    private var targetProfileId: String? = null
    private var position = 0
    private var initialized = false

    override fun init(
        profileType: ProfileTypeConstants,
        targetProfileId: String?,
        profileIds: List<String>?,
        skipRefresh: Boolean,
        eventJourney: EventJourney
    ) {
        if (initialized) return
        initialized = true
        this.profileType = profileType
        this.eventJourney = eventJourney
        this.targetProfileId = targetProfileId
        actions.addSource(ids) { list -> moveToTarget(list) }
        if (profileIds != null) {
            ids.value = profileIds
        } else {
            ids.addSource(profileRepository.getIdsForType(profileType)) { ids.value = it }
            if (!skipRefresh) profileRepository.refresh(profileType)
        }
    }

    /** The member moved to [position]: that profile and its neighbours are loaded. */
    override fun setCurrentPosition(position: Int, profileType: ProfileTypeConstants) {
        this.position = position
        profileRepository.setPosition(profileType, position)
        val list = ids.value.orEmpty()
        listOf(position, position - 1, position + 1)
            .mapNotNull { list.getOrNull(it) }
            .forEach { profileRepository.applyDecorator(it, DECORATOR.PROFILE_PAGE) }
        positionState.postValue(PositionState(isLeft = position > 0, isRight = position < list.size - 1))
        // A new page shows its header and app bar expanded.
        appbarState.postValue(HeaderCollapseState(collapse = false, animate = true))
    }

    /** Asks the pager to move to the target profile once, when [list] first holds it. */
    private fun moveToTarget(list: List<String>?) {
        val target = targetProfileId ?: return
        val index = list.orEmpty().indexOf(target)
        if (index < 0) return
        targetProfileId = null
        actions.value = PositionEvent(index)
    }

    override fun onItemRemoved(pos: Int?) {
        val index = pos ?: position
        val list = ids.value.orEmpty()
        if (index in list.indices) ids.value = list.toMutableList().apply { removeAt(index) }
    }

    override fun trackEvent(eventType: String) {
        val profileId = ids.value?.getOrNull(position)
        Log.i(TAG, "$eventType profile=$profileId type=$profileType section=${eventJourney.section}")
    }

    /** A relationship action on the profile finished: its outcome is reported as an event. */
    override fun onStateChanged(state: Resource<*>) {
        if (state.status != Status.SUCCESS) return
        val response = state.data as? ActionResponse
        events.postValue(ProfileActionEvent(state.message ?: response?.displayName.orEmpty(), response))
    }

    /** Hiding actions take the profile on screen out of the list. */
    override fun onActionClick(
        actionType: String,
        actionPayload: Map<String, String>?,
        isProfileOptionEnabled: Boolean,
        source: String
    ) {
        if (actionType in HIDING_ACTIONS) {
            ids.value?.getOrNull(position)?.let { profileRepository.removeProfile(it) }
            onItemRemoved(position)
        }
    }

    override fun onSimpleAction(actionType: String) = onActionClick(actionType, null, false, "")

    /** Forgets the profile the pager was asked to open on, and the navigation already handled. */
    override fun clearNavigation() {
        targetProfileId = null
        navigation.postValue(null)
    }

    override fun observeProfileIds(): LiveData<List<String>> = ids

    override fun observeEvents(): LiveData<ProfileActionEvent> = events

    override fun observeNavigation(): LiveData<SmsItem?> = navigation

    override fun observeActions(): LiveData<DraftEmptyState> = actions

    override fun getAppbarState(): LiveData<HeaderCollapseState> = appbarState

    override fun observePosition(): LiveData<PositionState> = positionState

    companion object {
        private const val TAG = "ProfilePagerLogic"
        private val HIDING_ACTIONS = setOf("dont_show_again", "block", "report")
    }
}
