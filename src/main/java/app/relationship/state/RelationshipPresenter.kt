/*
 * Maps the relationship status of one profile, as reported by RelationshipModel, into
 * MemberConnectState objects for a view, and relays the view's actions and the model's events
 * between the two. setProfile must run first, because it hands the profile id and a matching meta
 * key to the model and starts the menu load. Reading state lazily builds one MediatorLiveData.
 * That mediator maps each status on the relationship IO executor, posts it and runs any pending
 * action, re-resolves the last status when the connect queue's ids change, and reports option
 * errors. Model events pass through forwardingListener to the view's listener and to tracking,
 * while action results collect in actionResultLiveData.
 */
package app.relationship.state

import javax.inject.Inject
import javax.inject.Named
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.chat.block.ProfileViewModelContract
import app.chat.dialog.EventJourney
import app.tracking3.TrackerManager
import app.ui.extensions.mapOnExecutor
import executors.AppExecutors
import base.BaseView
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.profile.menu.IProfileOption
import com.zalvara.android.model.profile.menu.ProfileMenu
import com.zalvara.android.model.relationship.ACTIONS
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.model.relationship.Error
import com.zalvara.android.model.relationship.IRelationshipEventListener
import com.zalvara.android.model.relationship.MembershipTagEnum
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.model.relationship.PremiumIntent
import com.zalvara.android.model.relationship.ProposePremium
import com.zalvara.android.model.relationship.RelationshipEvents
import com.zalvara.android.model.relationship.RelationshipModel
import com.zalvara.android.model.relationship.RelationshipStatus
import com.zalvara.android.model.relationship.ViewContactDetail
import com.zalvara.android.model.relationship.WriteMessage
import com.zalvara.android.ui.profile.PendingAction
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.AccessType

/**
 * A presenter object that acts as a mediator between any views and
 * [RelationshipModel], it will map [RelationshipStatus]
 * into [MemberConnectState] an view agnostic object that will contain the new state of a view,
 * it also bridges the communication or events between the View and the Model.
 *
 * Make sure you call [setProfile] at least one time to set profile ID and Meta before proceed
 */
class RelationshipPresenter @Inject internal constructor(
    private val relationshipModel: RelationshipModel,
    private val profileOptionsUseCase: IProfileOption.UseCase,
    private val profileRepo: ProfileViewModelContract,
    private val tracker: TrackerManager,
    private val connectQueue: ConnectHandler,
    @Named("whatsappCta") private val whatsappCtaExperiment: ExperimentBucket,
    private val membershipTagEnum: MembershipTagEnum,
    private val pendingAction: PendingAction,
    private val executors : AppExecutors
) : Any(), BaseView, (Resource.Error) -> Unit {


    /**
     * Written by resolveStatus each time a status is mapped, and null until the first one arrives;
     * onContactedList re-resolves this stored value when the queued ids change.
     */
    private var relationshipStatus: RelationshipStatus? = null
    private var profileId = ""
    /**
     * Set only by setEventJourney; the tracking methods check isInitialized and send nothing
     * without it, while onActionRequested reads it directly, so it must be set before an unblock
     * request.
     */
    private lateinit var eventJourney: EventJourney
    /**
     * Set by setProfile to a copy carrying the current profile id; connect and queueConnect read
     * it, so they need setProfile to have run first.
     */
    lateinit var metaKey: MetaKey
    /**
     * Set by setEventListener; forwardingListener checks isInitialized before forwarding to it.
     */
    private lateinit var eventListener: IRelationshipEventListener
    /**
     * Ids held by the connect queue; createMemberAction shows the undo state when the current
     * profileId is in this list and ready is true, and a null list counts as not contacted.
     */
    private var contactedIds: List<String>? = null

    /**
     * gates queued connects and the undo state of contacted profiles
     * */
    private var ready = false


    /**
     * The accept celebration starts enabled; setAcceptCelebration can turn it off later.
     */
    init {
        relationshipModel.enableAcceptCelebration(true)
    }

    /**
     * the latest action result, see [getResourceLiveData]
     * */
    private val actionResultLiveData = MutableLiveData<Resource<ActionResponse>?>()

    init {
        // Routes every action response into actionResultLiveData; setActionResponseListener later
        // replaces this listener with one that still posts there and then calls the caller's
        // callback.
        relationshipModel.setActionResponseListener { actionResultLiveData.postValue(it) }
    }

    /**
     * last state resolved after the contacted ids changed
     * */
    private var lastState: MemberConnectState = NotContactedState(this, profileId = "")

    // region liveData

    /**
     * should be updated every time the profile ID attached to this presenter is changed
     * */
    private val profileIdLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    /**
     * should be updated every time a menu option is clicked
     * */
    private val optionHolderLiveData: MutableLiveData<IProfileOption.UseCase.ProfileOptionDataHolder> by lazy {
        // onActionRequested posts holders here, and each one feeds optionResultLiveData.
        MutableLiveData<IProfileOption.UseCase.ProfileOptionDataHolder>()
    }

    /**
     * runs the clicked menu option through [IProfileOption.UseCase]
     * */
    private val optionResultLiveData: LiveData<Resource<String>> by lazy {
        // switchMap drops the previous option request's LiveData when a new holder is posted, so
        // only the latest click's result reaches the mediator.
        Transformations.switchMap(optionHolderLiveData) {
            profileOptionsUseCase.onProfileMenuOptionClick(it)
        }
    }

    /**
     * this should get the menu data whenever a profile ID is set
     * */
    private val menuLiveData: LiveData<List<ProfileMenu>> by lazy {
        // Each new id from setProfile swaps in a fresh menu request; the result is only observed
        // through stateLiveData.
        Transformations.switchMap(profileIdLiveData) {
            profileOptionsUseCase.getProfileMenu(it)
        }
    }


    /**
     * aggregate connect state from different sources, lazily built when it is used for the first time
     * */
    private val stateLiveData: MediatorLiveData<MemberConnectState> by lazy {
        // Four sources feed this mediator. Only the status source and the contacted-id source post
        // states, while the option source reports errors and the menu source is only kept active.
        // Because the property is lazy, nothing is observed until state is first read.
        MediatorLiveData<MemberConnectState>().apply {
            // buildStateLiveData is called once here, so the status stream is bound to the model
            // when state is first read, and each mapped state is posted before its pending action
            // runs.
            addSource(buildStateLiveData()) { postAndApply(this, it) }
            addSource(optionResultLiveData, this@RelationshipPresenter::onResourceChanged)
            addSource(menuLiveData, this@RelationshipPresenter::onListChanged)
            addSource(connectQueue.observeIds()) { onContactedList(this, it) }
        }
    }


    /**
     * Handed to the model in setEventListener, so each model event reaches both the view's
     * listener and handleRelationshipEvent for tracking.
     */
    private val forwardingListener = object : IRelationshipEventListener {
        override fun onEvent(relationshipEvent: RelationshipEvents) {
            if (::eventListener.isInitialized) {
                eventListener.onEvent(relationshipEvent)
            }
            // Runs after the forwarding, whether or not a view listener has been set.
            handleRelationshipEvent(relationshipEvent)
        }
    }

    /**
     * Observe to state changing event
     * */
    val state: LiveData<MemberConnectState> get() = stateLiveData

    // endregion

    // region build
    /**
     * gets latest [RelationshipStatus] from the [RelationshipModel]
     * then maps them on the relationship IO executor into [MemberConnectState]
     * */
    private fun buildStateLiveData(): LiveData<MemberConnectState> = mapOnExecutor(relationshipModel
            .getContactStatus(), this::mapStatus, executors.relationshipIO)

    /**
     * Create a [MemberConnectState] out of the current [RelationshipStatus]
     * */
    private fun mapStatus(status: RelationshipStatus): MemberConnectState = resolveStatus(status)


    // endregion

    // region resolve
    private fun createAcceptedAction(): MemberConnectState {
        // FREE_ACCESS when the model allows communication or the current user is premium; e.g. a
        // non-premium user with canCommunicate() true still gets FREE_ACCESS.
        val appContactType =
                if (relationshipModel.canCommunicate() || relationshipModel.isCurrentUserPremium())
                    AccessType.FREE_ACCESS else AccessType.DEFAULT
        // VIP profiles get their own accepted state, which also carries the premium flag.
        return if (relationshipModel.isVIPProfile()) {
            MemberAcceptedVIPState(
                    this,
                    appContactType,
                    profileId,
                    relationshipModel.isCurrentUserPremium()
            )
        } else {
            MemberAcceptedState(this, appContactType, profileId)
        }
    }


    /**
     * The flags come from resolveStatus: MEMBER_CONTACTED passes canRemind() first,
     * MEMBER_REMINDER_SENT sets only isReminderSent, MEMBER_FILTERED_CONTACTED sets only
     * isTodayFiltered, and MEMBER_CONTACTED_TODAY passes all false.
     */
    private fun createMemberContactedAction(
        canRemind: Boolean,
        isReminderSent: Boolean,
        isTodayFiltered: Boolean
    ): MemberConnectState {
        // Checks run in order VIP, then premium, then the default; a premium user viewing a VIP
        // profile gets the VIP state, and isTodayFiltered reaches only the default state.
        return if (relationshipModel.isVIPProfile()) {
                MemberContactedVipState(
                    this,
                    profileId,
                    relationshipModel.isCurrentUserPremium(),
                    canRemind,
                    isReminderSent
                )
            } else if (relationshipModel.isCurrentUserPremium()) {
                MemberContactedPremiumState(
                    this,
                    canRemind,
                    isReminderSent,
                    relationshipModel.getGlobalMembershipTag(),
                    profileId
                )
            } else {
                // Only this branch consults canCommunicate, to pick FREE_ACCESS over DEFAULT.
                MemberContactedState(
                    this,
                    canRemind,
                    isReminderSent,
                    isTodayFiltered,
                    if (relationshipModel.canCommunicate()) AccessType.FREE_ACCESS else AccessType.DEFAULT,
                    relationshipModel.getGlobalMembershipTag(),
                    profileId
                )
            }
    }

    private fun createMemberAction(isFiltered:Boolean): MemberConnectState {
        // The undo state takes priority: once ready is true and the profile id is among the queued
        // ids, the view offers undoing the queued connect instead of a fresh connect.
        return if (this.ready && this.contactedIds?.contains(this.profileId) == true) {
            MemberConnectUndoState(this, this.profileId)
        } else if (relationshipModel.isCurrentUserPremium()) {
            NotContactedPremiumState(
                this,
                relationshipModel.ignored(),
                relationshipModel.isVIPProfile(),
                this.profileId,
                isFiltered
            )
        } else if (relationshipModel.canCommunicate()) {
            NotContactedState(
                this,
                relationshipModel.ignored(),
                AccessType.FREE_ACCESS,
                relationshipModel.isVIPProfile(),
                this.profileId,
                isFiltered
            )
        } else if (relationshipModel.isConnectBlocked() && !relationshipModel.isCurrentUserPremium()) {
            // E.g. a non-premium user with canCommunicate false and isConnectBlocked true lands
            // here.
            NotContactedState(
                this,
                relationshipModel.ignored(),
                AccessType.RECENTLY_JOINED,
                relationshipModel.isVIPProfile(),
                this.profileId,
                isFiltered
            )
        } else {
            NotContactedState(
                this,
                relationshipModel.ignored(),
                AccessType.DEFAULT,
                relationshipModel.isVIPProfile(),
                this.profileId,
                isFiltered
            )
        }
    }

    private fun createProfileAcceptedAction(): MemberConnectState {
        // Same access rule as createAcceptedAction: DEFAULT only when the user can neither
        // communicate nor is premium; both branches pass the VIP flag through.
        return if (!relationshipModel.canCommunicate() && !relationshipModel.isCurrentUserPremium()) {
            ProfileAcceptedState(
                this,
                AccessType.DEFAULT,
                relationshipModel.isVIPProfile(),
                this.profileId
            )
        } else {
            ProfileAcceptedState(
                this,
                AccessType.FREE_ACCESS,
                relationshipModel.isVIPProfile(),
                this.profileId
            )
        }
    }

    private fun createProfileContactedAction(): MemberConnectState {
        // Follows createProfileAcceptedAction's access rule, building ProfileContactedState
        // instead.
        return if (!relationshipModel.canCommunicate() && !relationshipModel.isCurrentUserPremium()) {
            ProfileContactedState(
                this,
                AccessType.DEFAULT,
                relationshipModel.isVIPProfile(),
                this.profileId
            )
        } else {
            ProfileContactedState(
                this,
                AccessType.FREE_ACCESS,
                relationshipModel.isVIPProfile(),
                this.profileId
            )
        }
    }


    /**
     * remembers the status and maps it to the matching state
     * */
    private fun resolveStatus(status: RelationshipStatus): MemberConnectState {
        // Stored before mapping so onContactedList and getRelationshipStatus can later re-resolve
        // or return the last status seen.
        relationshipStatus = status
        // Used as an expression with no else branch, so it must cover every status; adding one
        // without a branch stops compilation.
        return when (status) {


            RelationshipStatus.NOT_CONTACTED -> {
                createMemberAction(false)
            }

            RelationshipStatus.MEMBER_FILTERED -> {
                createMemberAction(true)
            }
            // Both contacted profile statuses share one state, so no filter flag is carried.
            RelationshipStatus.PROFILE_CONTACTED,
            RelationshipStatus.PROFILE_FILTERED_CONTACTED -> {
                createProfileContactedAction()
            }

            // Maps like NOT_CONTACTED with isFiltered false, unlike MEMBER_FILTERED, which passes
            // true.
            RelationshipStatus.PROFILE_FILTERED -> {
                createMemberAction(false)
            }

            RelationshipStatus.MEMBER_CONTACTED_TODAY ->
                createMemberContactedAction(false, false, false)

            RelationshipStatus.MEMBER_CONTACTED -> {
                // Only this status asks the model whether a reminder can be sent.
                createMemberContactedAction(relationshipModel.canRemind(), false, false)
            }

            RelationshipStatus.MEMBER_REMINDER_SENT -> {
                createMemberContactedAction(false, true, false)
            }

            RelationshipStatus.MEMBER_FILTERED_CONTACTED -> {
                createMemberContactedAction(false, false, true)
            }

            RelationshipStatus.MEMBER_ACCEPTED -> {
                this.createAcceptedAction()
            }

            RelationshipStatus.MEMBER_DECLINED -> {
                MemberDeclinedState(this, this.profileId)
            }

            RelationshipStatus.MEMBER_CANCELLED -> {
                MemberCancelledState(this, this.profileId)
            }

            RelationshipStatus.PROFILE_ACCEPTED -> {
                createProfileAcceptedAction()
            }

            RelationshipStatus.MEMBER_BLOCKED -> {
                MemberBlockedState(this, this.profileId)
            }

            RelationshipStatus.MEMBER_HIDDEN -> {
                MemberHiddenState(this, this.profileId)
            }

            RelationshipStatus.PROFILE_DECLINED -> {
                // The boolean separates declined (false) from blocked (true) in the same state
                // type.
                ProfileDeclinedState(this, false, this.profileId)
            }

            RelationshipStatus.PROFILE_BLOCKED -> {
                ProfileDeclinedState(this, true, this.profileId)
            }

            RelationshipStatus.PROFILE_HIDDEN -> {
                // The hidden reason is read from the model at resolve time.
                ProfileHiddenState(this, relationshipModel.hiddenReason(), this.profileId)
            }

            RelationshipStatus.PROFILE_CANCELLED -> {
                ProfileCancelledState(this, this.profileId)
            }
            RelationshipStatus.SAME_GENDER -> SameGenderState(this,this.profileId)
        }
    }

    /**
     * Used by onContactedList, so the status is resolved against the current contactedIds and the
     * undo state can appear or go away.
     */
    private fun resolveState(status: RelationshipStatus): MemberConnectState {
        return this.resolveStatus(status)
    }

    // endregion

    // region event handling


    /**
     * runs any pending action for the profile as soon as a state is received from the [RelationshipModel]
     * */
    private fun applyState(state: MemberConnectState) {
        // Pending actions run only for states from the status source, not for re-resolves after
        // contacted-id updates.
        handlePendingAction(state)
    }

    private fun postAndApply(mediator: MediatorLiveData<MemberConnectState>, memberState: MemberConnectState) {
        // Posts first, then runs the pending action, which may start a model action such as
        // connect().
        mediator.postValue(memberState)
        applyState(memberState)
    }

    /**
     * the menu source is only observed to keep it loading, the menu itself needs no handling here
     * */
    private fun onListChanged(changed: List<ProfileMenu>?) {
    }

    private fun onContactedList(mediator: MediatorLiveData<MemberConnectState>, changed: List<String>) {
        // Contacted-id updates are ignored, and not even stored, until ready is true.
        if (isReady()) {
            setContactedIds(changed)
            val stat = getRelationshipStatus()
            // With no status mapped yet there is nothing to re-resolve; the ids stay stored for
            // the next mapped status.
            if (stat != null) {
                // lastState is written only here, after a contacted-id update.
                this.lastState = resolveState(stat)
                mediator.postValue(lastState)
            }
        }
    }

    /**
     * send an error to event listener
     * */
    private fun onResourceChanged(value: Resource<*>?) {
        // Only ERROR and UNSUCCESSFUL results are reported; any other status, or a null value, is
        // ignored.
        when (value?.status) {
            Status.ERROR, Status.UNSUCCESSFUL -> {
                // An error with a null or blank message is dropped, so the non-null assertion
                // below only sees a non-blank message.
                value?.errorModel
                        ?.takeUnless { it.message.isNullOrBlank() }
                        ?.let { errorValue ->
                            eventListener.onEvent(
                                    Error(
                                            errorValue.header,
                                            errorValue.message!!
                                    )
                            )
                        }
            }
            else -> Unit
        }
    }

    /**
     * tracks write message and view contact events coming from the Model
     * */
    private fun handleRelationshipEvent(event: RelationshipEvents) {
        // A ProposePremium event is tracked as view-contact or write-message depending on its
        // intent; other intents and other event types are not tracked.
        when (event) {
            is ProposePremium -> when (event.premiumIntent) {
                PremiumIntent.app_premiumcta_viewcontact -> trackViewContact()
                PremiumIntent.app_premiumcta_writemessage -> trackWriteMessage()
                else -> Unit
            }
            is WriteMessage -> {
                trackWriteMessage()
            }
            is ViewContactDetail -> trackViewContact()
            else -> Unit
        }
    }

    private fun trackViewContact() {
        // Nothing is dispatched until setEventJourney has run.
        if (::eventJourney.isInitialized) {
            // The journey params are added after the base map, so a journey key named profile_id
            // or event_type replaces the base value, because Map.plus keeps the later entry.
            val baseParams =
                    mapOf("profile_id" to profileId, "event_type" to "view_contact").run {
                        plus(eventJourney.getParams())
                    }
            tracker.dispatch(baseParams)
        }
    }

    private fun trackWriteMessage() {
        if (::eventJourney.isInitialized) {
            // Same map building as trackViewContact, with event_type write_message.
            val baseParams =
                    mapOf("profile_id" to profileId, "event_type" to "write_message").run {
                        plus(eventJourney.getParams())
                    }
            tracker.dispatch(baseParams)
        }
    }


    /**
     * consumes the pending action of the profile, it is dropped when the member is hidden
     * */
    private fun handlePendingAction(state: MemberConnectState?) {
        // Returns when there is no pending action for this profile.
        val action = pendingAction.getInteraction(profileId) ?: return
        // Cleared before running, so the action runs once even though every status state passes
        // through here.
        pendingAction.setPendingAction(profileId, null)
        // For a hidden member the action is dropped, having already been cleared.
        if (state is MemberHiddenState) return
        when (action) {
            PendingAction.ProfileInteractionOptions.CONNECT -> connect()
            PendingAction.ProfileInteractionOptions.CANCEL -> cancel()
            PendingAction.ProfileInteractionOptions.REMIND -> remind()
            PendingAction.ProfileInteractionOptions.ACCEPT -> accept()
            PendingAction.ProfileInteractionOptions.DECLINE -> decline()
            // Any other option is cleared without running.
            PendingAction.ProfileInteractionOptions.MSG -> writeMessage()
            else -> Unit
        }
    }

    //endregion

    /**
     * it would propagate error to the event listener
     * */
    override fun invoke(p1: Resource.Error) {
        // A null message becomes an empty string; the error goes through forwardingListener, so it
        // reaches the view only when a listener has been set.
        forwardingListener.onEvent(Error(p1.header, p1.message.orEmpty()))
    }

    /**
     * handle the annoying menu stuff
     * */
    override fun onActionRequested(
            actionType: String,
            extras: Map<String, String>?,
            isSendMessageAttempt: Boolean,
            viewText: String
    ) {
        // Only "unblock" is sent to the option use case; other action types are ignored here.
        when (actionType) {
            "unblock" -> {
                // A new holder restarts optionResultLiveData through switchMap, and its errors
                // reach the view via onResourceChanged.
                optionHolderLiveData.postValue(
                        IProfileOption.UseCase.ProfileOptionDataHolder(
                                profileId,
                                actionType,
                                extras,
                                eventJourney
                        )
                )
            }
            else -> Unit
        }
    }

    // region actions
    fun unHide() = relationshipModel.unHide()

    fun callConsultant() {
        relationshipModel.callConsultant()
    }

    fun upgrade() {
        relationshipModel.upgrade()
    }

    fun unblock() = relationshipModel.unblock()

    fun writeMessage() {
        // The injected whatsappCta experiment bucket is passed to the model with each message
        // request.
        relationshipModel.writeMessage(whatsappCtaExperiment)
    }

    fun accept() = relationshipModel.accept()

    fun remind() = relationshipModel.remind()

    fun connect() {
        // A free member goes through the connect queue, with true as the second argument, only
        // while ready is true; every other case connects directly through the model.
        if (this.ready && this.membershipTagEnum == MembershipTagEnum.FREE) {
            this.connectQueue.connectProfile(ConnectHandler.ConnectDataHolder(
                    this.profileId,
                    metaKey
            ), true)
        } else {
            relationshipModel.connect()
        }
    }
    /**
     * Always queues with false as the second argument, regardless of ready or membership; it reads
     * metaKey, so setProfile must have run.
     */
    fun queueConnect(){
        this.connectQueue.connectProfile(ConnectHandler.ConnectDataHolder(
                this.profileId,
                metaKey
        ),false)
    }

    /**
     * delete a connect
     * */
    fun delete() = relationshipModel.delete()

    fun viewContact() {
        relationshipModel.viewContact(whatsappCtaExperiment)
    }

    /**
     * Same as viewContact but passes true as the extra argument.
     */
    fun viewContactDirect() {
        relationshipModel.viewContact(whatsappCtaExperiment, true)
    }

    fun openWhatsapp() {
        relationshipModel.openWhatsappChat()
    }

    override fun onSimpleAction(actionType: String) {
        // Routes into onActionRequested with no extras, so only "unblock" has an effect.
        this.onActionRequested(actionType, null, false, "")
    }

    fun decline() = relationshipModel.decline()

    fun cancel() = relationshipModel.cancel()

    fun autoConnect() = relationshipModel.autoConnect()

    fun verifyPhone() = relationshipModel.verifyPhone()

    // endregion

    /**
     * this an alias to [RelationshipModel.enableAcceptCelebration]
     * */
    fun setAcceptCelebration(acceptCelebration: Boolean) {
        // Overrides the enabled value set in init.
        relationshipModel.enableAcceptCelebration(acceptCelebration)
    }

    /**
     * inject a logic when a request is sent, this logic will be applied by [RelationshipModel]
     * */
    fun setActionListener(actionCallback: (ACTIONS) -> Unit) {
        // The model applies this callback when it dispatches an action.
        relationshipModel.setActionDispatchListener(actionCallback)
    }

    /**
     * inject a callback that will be called whenever an action is sent and its response is arrived
     * */
    fun setActionResponseListener(actionResponse: (Resource<ActionResponse>) -> Unit) {
        // Replaces the listener set in init; each result still lands in actionResultLiveData
        // before the callback runs.
        relationshipModel.setActionResponseListener {
            actionResultLiveData.postValue(it)
            actionResponse(it)
        }
    }

    /**
     * Hands in an action result the screen got elsewhere (e.g. a pager action no parent handled),
     * so observers of [getResourceLiveData] see it like the presenter's own results.
     */
    fun submitActionState(state: Resource<ActionResponse>) {
        // Uses postValue, so it can be called off the main thread, and observers get the value
        // later on the main thread.
        actionResultLiveData.postValue(state)
    }

    /**
     * Every action result: those of the actions this presenter sent and those handed to
     * [submitActionState].
     */
    fun getResourceLiveData(): LiveData<Resource<ActionResponse>?> = actionResultLiveData

    fun setEventJourney(eventJourney: EventJourney) {
        this.eventJourney = eventJourney
    }

    fun setEventListener(eventListener: IRelationshipEventListener) {
        this.eventListener = eventListener
        // The model gets forwardingListener rather than the view's listener, so tracking also
        // happens; a later call swaps the view listener but hands the model the same forwarder.
        relationshipModel.setEventListener(this.forwardingListener)
    }

    /**
     * A direct call changes the undo decision only at the next resolve, since no state is posted
     * here.
     */
    fun setContactedIds(contactedIds: List<String>?) {this.contactedIds = contactedIds}

    fun setSkipConfirmations(isSkip: Boolean) {
        relationshipModel.skipConfirmations(isSkip)
    }

    /**
     * A call with the current id changes nothing, not even the meta key.
     */
    @JvmOverloads
    fun setProfile(profileId: String, metaKey: MetaKey) {
        // checking to avoid a repeated spec
        if (this.profileId != profileId) {
            // The meta key is copied with the new id, so the key the model and the connect queue
            // receive matches profileId.
            this.metaKey = metaKey.copy(profileId = profileId)
            relationshipModel.setProfileId(profileId)
            relationshipModel.setMetaKey(this.metaKey)
            this.profileId = profileId
            // Triggers a menu reload through menuLiveData's switchMap.
            profileIdLiveData.postValue(profileId)
        }
    }

    /** Same as [setProfile]: the chat window's relationship bar follows [profileId]. */
    fun onAction(profileId: String, metaKey: MetaKey) = setProfile(profileId, metaKey)

    fun isReady() = ready

    /**
     * Each read asks the repository for a LiveData for the profileId current at that moment.
     */
    val profile: LiveData<Profile> get() = profileRepo.getProfileState(profileId)

    /**
     * Null until the first status has been mapped.
     */
    fun getRelationshipStatus(): RelationshipStatus? {
        return relationshipStatus
    }

}
