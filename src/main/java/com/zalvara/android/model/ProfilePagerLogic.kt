package com.zalvara.android.model

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.actions.ProfileActionEvent
import app.chat.block.ProfileViewModelContract
import app.chat.dialog.EventJourney
import app.ui.profile.ProfilePagerContract
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.repo.profile.decorators.DECORATOR
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * The logic of a profile pager (swiping through the profiles of one list): the list's ids, the
 * profile on screen, and what an action on it does. Ids come from the repository's list of the
 * type unless given; the profile on screen and its neighbours are loaded as the member moves;
 * profiles the member hides (don't show again, block, report) leave the list.
 */
class ProfilePagerLogic(
    private val profileRepository: ProfileViewModelContract
) : ProfilePagerContract {

    private val ids = MediatorLiveData<List<String>>()
    private val events = MutableLiveData<ProfileActionEvent>()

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

    /** Forgets the profile the pager was asked to open on. */
    override fun clearNavigation() {
        targetProfileId = null
    }

    override fun observeProfileIds(): LiveData<List<String>> = ids

    override fun observeEvents(): LiveData<ProfileActionEvent> = events

    companion object {
        private const val TAG = "ProfilePagerLogic"
        private val HIDING_ACTIONS = setOf("dont_show_again", "block", "report")
    }
}
