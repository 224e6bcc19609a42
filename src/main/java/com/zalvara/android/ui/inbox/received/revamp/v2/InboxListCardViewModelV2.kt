package com.zalvara.android.ui.inbox.received.revamp.v2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.chat.dialog.EventJourney
import app.chat.listener.IdleState
import app.chat.listener.PaymentPlansAction
import app.chat.listener.ProfileCardState
import app.chat.listener.ShowMenuEvent
import com.zalvara.android.model.profile.menu.IProfileOption
import com.zalvara.android.model.profile.menu.IProfileOption.UseCase.ProfileOptionDataHolder
import com.zalvara.android.model.profile.menu.ProfileMenu
import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN
import com.zalvara.android.ui.matches.revamp.data.BannerId
import com.zalvara.android.ui.matches.revamp.data.ProfileOrBannerId
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.RelationshipActions.EnumExpiringStates
import dao.ProfileDao
import inbox.BannerProfileData
import inbox.InboxProfileState
import inbox.SmsEmptyState
import javax.inject.Inject

/**
 * The model of one inbox profile card (second design): follows the stored profile of the card's
 * id and shows it as an [InboxProfileState] (message, menu, border, expiry), or as the upgrade
 * banner once the id is a banner's; it turns the card's taps into card events.
 */
class InboxListCardViewModelV2 @Inject constructor(
    private val profileDao: ProfileDao,
    private val profileOptions: IProfileOption.UseCase
) {
    private var eventJourney: EventJourney = EventJourney()
    private var screen: INBOX_SCREEN? = null

    private val state = MediatorLiveData<SmsEmptyState>()
    private val events = MutableLiveData<ProfileCardState>()
    private var source: LiveData<Profile>? = null
    private var menuSource: LiveData<List<ProfileMenu>>? = null
    private var currentId: ProfileOrBannerId? = null
    private var lastProfile: Profile? = null
    private var highlightShown = false

    /** The card's state: the profile, or the banner that replaced it. */
    val uiState: LiveData<SmsEmptyState> get() = state

    /** One-off card events; cleared with [clearEvent] once handled. */
    val eventsLive: LiveData<ProfileCardState> get() = events

    fun setEventJourney(eventJourney: EventJourney) {
        this.eventJourney = eventJourney
    }

    /** The listing the card is shown in; the received and accepted ones show how soon a request expires. */
    fun setScreen(screen: INBOX_SCREEN) {
        this.screen = screen
    }

    /** Follows the profile of [id] and its menu; a [BannerId] shows the profile as the upgrade banner. */
    fun setProfileId(id: ProfileOrBannerId) {
        if (id != currentId) highlightShown = false
        currentId = id
        source?.let { state.removeSource(it) }
        menuSource?.let { state.removeSource(it) }
        val profileSource = profileDao.getProfileById(id.id)
        source = profileSource
        state.addSource(profileSource) { profile ->
            profile?.let {
                lastProfile = it
                state.value = toState(id, it)
            }
        }
        if (id !is BannerId) {
            val menuLiveData = profileOptions.getProfileMenu(id.id)
            menuSource = menuLiveData
            state.addSource(menuLiveData) { menu ->
                val current = state.value
                if (current is InboxProfileState && menu != null) state.value = current.copy(menuOptions = menu)
            }
        }
    }

    /** Shows the current profile again, without the one-time highlight. */
    fun refreshProfile() {
        highlightShown = true
        val current = state.value
        if (current is InboxProfileState) state.value = current.copy(isHighlighted = false)
    }

    fun clearEvent() {
        events.value = null
    }

    fun handleActionType(actionType: String) = handleAction(actionType, null, false, "")

    /**
     * A tap on the card: "upgrade" shows the payment plans, "open_profile" the profile; any other
     * action is a profile option (block, shortlist...) run for the card's profile.
     */
    fun handleAction(actionType: String, metaData: Map<String, String>?, isMe: Boolean, viewText: String) {
        val profileId = currentId?.id ?: return
        when (actionType) {
            "menu", "overflow" -> observeOnce(profileOptions.getProfileMenu(profileId)) { menu ->
                events.value = ShowMenuEvent(menu)
            }
            "upgrade" -> events.value = PaymentPlansAction(metaData)
            "open_profile" -> events.value = IdleState
            else -> observeOnce(
                profileOptions.onProfileMenuOptionClick(ProfileOptionDataHolder(profileId, actionType, metaData, eventJourney))
            ) { }
        }
    }

    private fun <T> observeOnce(data: LiveData<T>, block: (T) -> Unit) {
        data.observeForever(object : Observer<T> {
            override fun onChanged(value: T) {
                data.removeObserver(this)
                block(value)
            }
        })
    }

    private fun toState(id: ProfileOrBannerId, profile: Profile): SmsEmptyState {
        val photo = profile.photoDetails.displayPicture
        if (id is BannerId) {
            return BannerProfileData(
                profileId = id.id,
                displayName = profile.basic.displayName,
                photoUrl = photo?.semiLargeImage ?: photo?.smallImage,
                gender = profile.basic.gender
            )
        }
        val message = profile.invitationData?.message?.value.orEmpty()
        val expiringState = profile.relationshipActions.expiryStatus?.let { status ->
            EnumExpiringStates.values().firstOrNull { it.name.equals(status, ignoreCase = true) }
        }
        val previous = state.value as? InboxProfileState
        return InboxProfileState(
            profileId = id.id,
            displayName = profile.basic.displayName,
            photoUrl = photo?.semiLargeImage ?: photo?.mediumImage,
            details = listOf(
                (profile.basic.age ?: profile.briefInfo.age)?.let { "$it yrs" },
                profile.briefInfo.height,
                profile.briefInfo.motherTongue,
                profile.briefInfo.location
            ).filter { !it.isNullOrBlank() }.joinToString(", "),
            message = message,
            showNewMessage = message.isNotBlank(),
            isLocked = false,
            menuOptions = previous?.menuOptions.orEmpty(),
            border = profile.other.borderType,
            isHighlighted = !highlightShown && profile.relationshipActions.just_joined,
            expiringState = expiringState,
            daysLeft = profile.relationshipActions.expiryDaysLeft,
            isExpiringVisible = screen == INBOX_SCREEN.RECEIVED || screen == INBOX_SCREEN.EXPIRING
        )
    }
}
