package app.di.inbox

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.chat.dialog.EventJourney
import app.chat.listener.IdleState
import app.chat.listener.PaymentPlansAction
import app.chat.listener.ProfileCardState
import app.chat.listener.ShowChatEvent
import app.chat.listener.ShowMenuEvent
import com.zalvara.android.model.profile.menu.IProfileOption
import com.zalvara.android.model.profile.menu.IProfileOption.UseCase.ProfileOptionDataHolder
import com.zalvara.android.ui.matches.revamp.data.BannerId
import com.zalvara.android.ui.matches.revamp.data.InboxProfileId
import com.zalvara.android.ui.matches.revamp.data.ProfileOrBannerId
import com.zalvara.android.ui.profile.detail.data.Profile
import dao.ProfileDao
import inbox.BannerProfileData
import inbox.ProfileUiState
import inbox.SmsEmptyState
import javax.inject.Inject

/**
 * The model of one inbox profile card (first design): follows the stored profile of the card's
 * id and shows it as the profile card, or as the upgrade banner once the id is a banner's; it
 * turns the card's taps into card events (menu, chat, upgrade, profile options).
 */
class InboxProfileViewModel @Inject constructor(
    private val profileDao: ProfileDao,
    private val profileOptions: IProfileOption.UseCase
) {
    var eventJourney: EventJourney = EventJourney()

    private val state = MediatorLiveData<SmsEmptyState>()
    private val events = MutableLiveData<ProfileCardState?>()
    private var source: LiveData<Profile>? = null
    private var currentId: ProfileOrBannerId? = null
    private var highlightShown = false

    /** The card's state: the profile, or the banner that replaced it. */
    val uiState: LiveData<SmsEmptyState> get() = state

    /** One-off card events; cleared with [clearEvent] once handled. */
    val eventsLive: LiveData<ProfileCardState?> get() = events

    /** Follows the profile of [id]; a [BannerId] shows that profile as the upgrade banner. */
    fun setProfileId(id: ProfileOrBannerId) {
        if (id != currentId) highlightShown = false
        currentId = id
        source?.let { state.removeSource(it) }
        val profileSource = profileDao.getProfileById(id.id)
        source = profileSource
        state.addSource(profileSource) { profile -> profile?.let { state.value = toState(id, it) } }
    }

    /** Shows the current profile again, without the one-time highlight. */
    fun refreshProfile() {
        highlightShown = true
        val current = state.value
        if (current is ProfileUiState) state.value = current.copy(isAnimationRequired = false)
    }

    fun clearEvent() {
        events.value = null
    }

    fun handleActionType(actionType: String) = handleAction(actionType, null, false, "")

    /**
     * A tap on the card: "menu" shows the profile's options, "openChat" the chat, "upgrade" the
     * payment plans, "open_profile" the profile; any other action is a profile option (block,
     * shortlist, cancel...) run for the card's profile.
     */
    fun handleAction(actionType: String, metaData: Map<String, String>?, isMe: Boolean, viewText: String) {
        val profileId = currentId?.id ?: return
        when (actionType) {
            "menu", "overflow" -> observeOnce(profileOptions.getProfileMenu(profileId)) { menu ->
                events.value = ShowMenuEvent(menu)
            }
            "openChat" -> (state.value as? ProfileUiState)?.let { ui ->
                events.value = ShowChatEvent(
                    linkedMapOf<String, Any>(
                        "memberlogin" to ui.profileId,
                        "display_name" to ui.displayName,
                    ).apply { ui.photoUrl?.let { put("ImagePathForChat", it) } }
                )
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
        return when (id) {
            is BannerId -> BannerProfileData(
                profileId = id.id,
                displayName = profile.basic.displayName,
                photoUrl = photo?.semiLargeImage ?: photo?.smallImage,
                gender = profile.basic.gender
            )
            is InboxProfileId -> ProfileUiState(
                profileId = id.id,
                displayName = profile.basic.displayName,
                photoUrl = photo?.semiLargeImage ?: photo?.mediumImage,
                secondaryPhotoUrl = photo?.smallImage,
                details = listOf(
                    (profile.basic.age ?: profile.briefInfo.age)?.let { "$it yrs" },
                    profile.briefInfo.height,
                    profile.briefInfo.motherTongue,
                    profile.briefInfo.location
                ).filter { !it.isNullOrBlank() }.joinToString(", "),
                gender = profile.basic.gender,
                message = profile.invitationData?.message?.value,
                borderType = profile.other.borderType,
                isAnimationRequired = !highlightShown && profile.relationshipActions.just_joined
            )
        }
    }
}
