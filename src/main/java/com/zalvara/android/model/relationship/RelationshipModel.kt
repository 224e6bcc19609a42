package com.zalvara.android.model.relationship

import acceptance.AcceptConfirmation
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.chat.block.ProfileViewModelContract
import app.relationship.confirmation.ConnectConfirmation
import app.tracking3.TrackerManager
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.feature.phone_verify_gamification.usecase.GalraVoStatus
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import galravo.GalraVoStatusSource
import galravo.RefreshStatus
import message.PremiumMessages.PremiumMessage
import relationship.ConnectAction
import relationship.RelationshipRepository
import javax.inject.Inject

/**
 * The relationship between the signed-in member and one profile at a time ([profileId]): its
 * current [RelationshipStatus], read from the profile store, and the actions on it (connect,
 * accept, decline, remind, cancel...). Actions are sent through [RelationshipRepository]; the
 * status moves at once to what [RelationshipStateMachine] predicts and goes back when the server
 * refuses. Anything the member has to see or confirm is sent as a [RelationshipEvents] to the
 * event listener; premium members confirm connects, accepts and reminders before they are sent,
 * unless confirmations are skipped, and the message they confirm goes with the action. A male
 * member whose phone verification is pending (GalraVo) is told after a connect that his interests
 * are delivered once he verifies.
 */
class RelationshipModel @Inject constructor(
    private val repo: RelationshipRepository,
    private val profileRepo: ProfileViewModelContract,
    private val stateMachine: RelationshipStateMachine,
    private val preferenceUtil: PreferenceUtil,
    private val tracker: TrackerManager,
    private val premiumMessageProvider: IPremiumMessageProvider,
    private val galraVoStatus: GalraVoStatusSource
) : IConnectCallback, PremiumAccept.Callback, PremiumRemind.Callback {

    private val profileIdLiveData = MutableLiveData<String>()

    /** Statuses set by actions, per profile, until the profile store reports the same status. */
    private val localStatuses = mutableMapOf<String, RelationshipStatus>()

    /** Profiles reminded in this session; a reminder can be sent once. */
    private val remindedIds = mutableSetOf<String>()

    private var currentProfile: Profile? = null
    private var currentStatus: RelationshipStatus = RelationshipStatus.NOT_CONTACTED

    private var eventListener: IRelationshipEventListener? = null
    private var actionDispatchListener: ((ACTIONS) -> Unit)? = null
    private var actionResponseListener: ((Resource<ActionResponse>) -> Unit)? = null
    private var skipConfirmations = false
    private var acceptCelebration = false

    /**
     * The profile the model works on. Setting a new id switches the status source to that profile.
     */
    @set:JvmName("assignProfileId")
    var profileId: String = ""
        set(value) {
            if (field != value) {
                field = value
                currentProfile = null
                currentStatus = localStatuses[value] ?: RelationshipStatus.NOT_CONTACTED
                profileIdLiveData.postValue(value)
            }
        }

    /** Sent with every action, for the server's tracking. */
    @set:JvmName("assignMetaKey")
    var metaKey: MetaKey? = null

    private val statusLiveData: MediatorLiveData<RelationshipStatus> by lazy {
        MediatorLiveData<RelationshipStatus>().apply {
            val profileSource: LiveData<Profile> = Transformations.switchMap(profileIdLiveData) { id ->
                profileRepo.getProfileState(id)
            }
            addSource(profileSource) { profile -> profile?.let { onProfile(it) } }
        }
    }

    /**
     * Status of the current profile; it emits again whenever the profile or its status changes.
     */
    @get:JvmName("contactStatusLiveData")
    val contactStatus: LiveData<RelationshipStatus>
        get() = statusLiveData

    fun getContactStatus(): LiveData<RelationshipStatus> = statusLiveData

    fun setProfileId(profileId: String) {
        this.profileId = profileId
    }

    fun setMetaKey(metaKey: MetaKey) {
        this.metaKey = metaKey
    }

    fun setEventListener(listener: IRelationshipEventListener) {
        eventListener = listener
    }

    /** Called with each action just before it is sent. */
    fun setActionDispatchListener(listener: (ACTIONS) -> Unit) {
        actionDispatchListener = listener
    }

    /** Called with every response of a sent action. */
    fun setActionResponseListener(listener: (Resource<ActionResponse>) -> Unit) {
        actionResponseListener = listener
    }

    /** When true, premium members' actions are sent without asking for a message first. */
    fun skipConfirmations(skip: Boolean) {
        skipConfirmations = skip
    }

    /** When true, a premium accept shows the "It's a match" celebration. */
    fun enableAcceptCelebration(enable: Boolean) {
        acceptCelebration = enable
    }

    // region queries

    fun isCurrentUserPremium(): Boolean = preferenceUtil.getPreference("logger_premium").equals("true", ignoreCase = true)

    /** Membership of the current profile, free when unknown. */
    fun getGlobalMembershipTag(): GlobalMembership {
        val tag = currentProfile?.account?.membershipTag?.toString().orEmpty()
        return GlobalMembership.values().firstOrNull { it.name.equals(tag, ignoreCase = true) } ?: GlobalMembership.free
    }

    fun isVIPProfile(): Boolean = getGlobalMembershipTag() == GlobalMembership.vip

    /** The two members may communicate freely once a request between them is accepted. */
    fun canCommunicate(): Boolean =
        currentStatus == RelationshipStatus.MEMBER_ACCEPTED || currentStatus == RelationshipStatus.PROFILE_ACCEPTED

    fun canRemind(): Boolean = currentStatus == RelationshipStatus.MEMBER_CONTACTED && profileId !in remindedIds

    fun ignored(): Boolean = currentProfile?.relationshipActions?.ignored == true

    /** Recently joined profiles block connects from free members for a while. */
    fun isConnectBlocked(): Boolean = currentProfile?.relationshipActions?.block_connect == true

    fun hiddenReason(): String? =
        if (currentProfile?.account?.hidden == true) "profile_hidden_by_member" else null

    fun deactivated(): Boolean = currentProfile?.account?.hidden == true

    fun canUnblock(): Boolean = currentStatus == RelationshipStatus.MEMBER_BLOCKED

    // endregion

    // region actions

    fun connect() {
        when {
            isConnectBlocked() && !isCurrentUserPremium() -> emit(ProposePremium2(profileId))
            isCurrentUserPremium() && !skipConfirmations -> emit(PremiumConnect(premiumMessageProvider.provideConnectMessage(), this))
            else -> sendConnect(null)
        }
    }

    fun accept() {
        val profile = currentProfile
        when {
            !isCurrentUserPremium() || skipConfirmations -> dispatch(ACTIONS.ACCEPT)
            acceptCelebration && profile != null ->
                emit(PrimiumAcceptWithCelebration(profile.toMiniData(), metaKey, this))
            else -> emit(PremiumAccept(premiumMessageProvider.provideAcceptMessage(), this))
        }
    }

    fun remind() {
        if (isCurrentUserPremium() && !skipConfirmations) {
            emit(PremiumRemind("", this))
        } else {
            sendRemind(null)
        }
    }

    fun decline() = dispatch(ACTIONS.DECLINE)

    fun delete() = dispatch(ACTIONS.DELETE)

    /** A request sent today cannot be cancelled yet. */
    fun cancel() {
        if (currentStatus == RelationshipStatus.MEMBER_CONTACTED_TODAY) {
            emit(CancelNotAllowed)
        } else {
            dispatch(ACTIONS.DELETE)
        }
    }

    /**
     * Premium members and members who may communicate go to the chat; so do members of bucket B,
     * whose view decides on the pitch. Everyone else gets the premium pitch.
     */
    fun writeMessage(whatsappCtaExperiment: ExperimentBucket) {
        if (isCurrentUserPremium() || canCommunicate() || whatsappCtaExperiment == ExperimentBucket.B) {
            emit(WriteMessage(profileId))
        } else {
            emit(ProposePremium(PremiumIntent.app_premiumcta_writemessage))
        }
    }

    /**
     * Premium members see the contact details; in bucket B so do members who may communicate.
     * [direct] marks a request made without the view-contact confirmation, for tracking.
     */
    fun viewContact(whatsappCtaExperiment: ExperimentBucket, direct: Boolean = false) {
        track("view_contact", mapOf("direct" to direct, "bucket" to whatsappCtaExperiment.toString()))
        if (isCurrentUserPremium() || (whatsappCtaExperiment == ExperimentBucket.B && canCommunicate())) {
            emit(ViewContactDetail(profileId, isVIPProfile(), isCurrentUserPremium()))
        } else {
            emit(ProposePremium(PremiumIntent.app_premiumcta_viewcontact))
        }
    }

    /** The WhatsApp chat needs the contact details, so it follows the view-contact rules. */
    fun openWhatsappChat() {
        if (isCurrentUserPremium() || canCommunicate()) {
            emit(ViewContactDetail(profileId, isVIPProfile(), isCurrentUserPremium()))
        } else {
            emit(ProposePremium(PremiumIntent.app_premiumcta_viewcontact))
        }
    }

    fun unHide() = emit(Unhide(hiddenReason().orEmpty()))

    fun callConsultant() = emit(CallConsultant(profileId))

    fun upgrade() = emit(Upgrade(profileId))

    fun unblock() = emit(Unblock)

    fun verifyPhone() = emit(VerifyPhone)

    /**
     * Sends the action that follows from [relationshipStatus] (the current status when null)
     * without asking: a connect to a profile not contacted yet, an accept of a received request.
     */
    fun autoConnect(relationshipStatus: RelationshipStatus? = null) {
        val status = relationshipStatus ?: currentStatus
        when (status) {
            RelationshipStatus.NOT_CONTACTED,
            RelationshipStatus.MEMBER_FILTERED,
            RelationshipStatus.PROFILE_FILTERED,
            RelationshipStatus.MEMBER_CANCELLED -> dispatch(ACTIONS.CONNECT, status)
            RelationshipStatus.PROFILE_CONTACTED,
            RelationshipStatus.PROFILE_FILTERED_CONTACTED -> dispatch(ACTIONS.ACCEPT, status)
            else -> Unit
        }
    }

    // endregion

    // region confirmations

    override fun connectConfirmed(action: ConnectAction) {
        when (action) {
            is ConnectAction.Confirmed -> sendConnect(action.draft.takeIf { action.sendDraft })
        }
    }

    override fun connectConfirmed(confirmation: ConnectConfirmation) {
        when (confirmation) {
            is ConnectConfirmation.UserAction -> sendConnect(confirmation.message.takeIf { confirmation.sendMessage })
        }
    }

    override fun connectConfirmed(message: PremiumMessage) = sendConnect(message.text.takeIf { message.send })

    override fun acceptConfirmed(message: PremiumMessage) = dispatch(ACTIONS.ACCEPT, message = message.text.takeIf { message.send })

    override fun acceptConfirmed(confirmation: AcceptConfirmation) {
        when (confirmation) {
            is AcceptConfirmation.Success -> dispatch(ACTIONS.ACCEPT, message = confirmation.message.ifBlank { null })
        }
    }

    override fun remindConfirmed(message: PremiumMessage) = sendRemind(message.text.takeIf { message.send })

    // endregion

    private fun sendRemind(message: String?) {
        dispatch(ACTIONS.REMIND, message = message)
    }

    /**
     * Sends the connect (with [message], if any). While the member's phone verification is
     * pending, the verify-phone layer follows: the first layer while GalraVo is merely allowed,
     * the one counting the waiting interests once the counter may show.
     */
    private fun sendConnect(message: String?) {
        dispatch(ACTIONS.CONNECT, message = message)
        if (!preferenceUtil.getPreference("logger_gender").equals("male", ignoreCase = true)) return
        when (galraVoStatus.request(RefreshStatus)) {
            GalraVoStatus.ALLOWED -> emit(GalraVoConnect(true))
            GalraVoStatus.CAN_SHOW_COUNTER -> emit(GalraVoConnect(false))
            else -> Unit
        }
    }

    private fun onProfile(profile: Profile) {
        currentProfile = profile
        val id = profileId
        val stored = parseStatus(profile.relationshipActions?.contactStatus)
        val local = localStatuses[id]
        if (local == stored) localStatuses.remove(id)
        publish(local ?: stored)
    }

    private fun parseStatus(value: String?): RelationshipStatus =
        RelationshipStatus.values().firstOrNull { it.name.equals(value?.trim(), ignoreCase = true) }
            ?: RelationshipStatus.NOT_CONTACTED

    private fun publish(status: RelationshipStatus) {
        currentStatus = status
        statusLiveData.postValue(status)
    }

    private fun applyStatus(id: String, status: RelationshipStatus) {
        localStatuses[id] = status
        repo.updateStatus(id, status)
        if (id == profileId) publish(status)
    }

    /**
     * Sends [action] for the current profile: the status moves at once to the predicted one, and
     * goes back to [from] when the server refuses the action. Without a meta key nothing is sent.
     * [message] is the member's note sent with the action.
     */
    private fun dispatch(action: ACTIONS, from: RelationshipStatus = currentStatus, message: String? = null) {
        val id = profileId
        val meta = metaKey ?: return
        if (id.isBlank()) return
        if (action == ACTIONS.REMIND) remindedIds.add(id)
        actionDispatchListener?.invoke(action)
        track(action.toString().lowercase(), emptyMap())
        val next = stateMachine.queryForAction(action, from)
        if (next != from) applyStatus(id, next)
        repo.sendAction(action, id, meta, { response ->
            if (action == ACTIONS.REMIND && (response.status == Status.ERROR || response.status == Status.UNSUCCESSFUL)) remindedIds.remove(id)
            onActionResponse(id, from, response)
        },
            RelationshipRepository.ActionOptions(message = message))
    }

    private fun onActionResponse(id: String, previous: RelationshipStatus, response: Resource<ActionResponse>) {
        actionResponseListener?.invoke(response)
        if (response.status == Status.ERROR || response.status == Status.UNSUCCESSFUL) {
            applyStatus(id, previous)
            val error = response.errorModel
            val message = error?.message ?: response.message
            if (!message.isNullOrBlank()) emit(Error(error?.header, message))
        }
    }

    private fun emit(event: RelationshipEvents) {
        eventListener?.onEvent(event)
    }

    private fun track(action: String, extras: Map<String, Any?>) {
        tracker.dispatch(mapOf("profile_id" to profileId, "event_type" to "relationship_action", "action" to action) + extras)
    }
}
