/*
 * Drives a single chat window. A profile id given to setProfileId feeds two switchMap streams: one
 * loads the decorated profile and the other observes that profile's messages, and both are merged
 * into the base class's state. Each loaded profile is stored and turned into a ChatSummary, which
 * is rebuilt on a background dispatcher and posted, with only the newest rebuild kept. Chat codes
 * that arrive with messages or come back from a send pass through updateErrorBasedOnStatus into
 * the shared enabled, sendFailed and errorMessage fields that the summary reads. Window taps and
 * meet actions become one-off events such as calls, blocking, misuse reports and pitches, and the
 * actions that use the profile return early until it has loaded.
 */
package chat.window.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.chat.allow.NotAllowed
import app.chat.allow.ShowUpgradeNow
import app.chat.block.BlockRequest
import app.chat.block.ProfileViewModelContract
import app.chat.block.ReportMisuseDialog
import app.chat.dialog.EventJourney
import app.chat.state.ReportMisuseInput
import app.profile.source.ProfileLoader
import base.BaseViewModel
import chat.message.ChatRepository
import com.zalvara.android.data.preference.persistable_preferences.IPersistablePreferencesHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.RelationshipStatus
import com.zalvara.android.repo.profile.decorators.DECORATOR
import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.utils.AppCoroutineDispatchers
import action.AudioCallTooltipAction
import action.BlockProfileAction
import action.GenericCallAction
import action.MeetAction
import action.MeetActionsHandler
import action.MeetCallAction
import action.ReportMisuseAction
import action.ShowStaticProfilesAction
import action.VideoCallAction
import action.ViewContactTooltipAction
import cansend.CanSendChat
import cansend.ChatAllowParams
import chatcode.ChatCodeBlocked
import chatcode.ChatCodeNone
import chatcode.ChatCodeRequest
import chatcode.ChatCodeUIUpdate
import chatcode.ChatCodeWithError
import blockprofile.BlockProfile
import blockprofile.BlockProfileInput
import chaterror.ChatErrorCodeInput
import chaterror.ChatErrorCodeMessages
import chatmessage.ChatMessageRequest
import chatprofile.ChatProfileDecorator
import call.CallParams
import memberrepo.MemberRepository
import sendmessage.SendChatMessage
import sendmessage.SendChatMessageParams
import typingstatus.SendTypingStatus
import typingstatus.TypingStatusParams
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.UUID
import javax.inject.Inject
import chatwindow.*
import chatactions.BlockCancel
import chatactions.CallRowAction
import chatactions.BlockConfirm
import chatactions.Dismiss
import chatactions.MeetBlockAction
import chatactions.Toolbar
import meetstate.MeetUiState

class ChatWindowViewModel @Inject constructor(
    private val profileDecorator: ProfileLoader,
    private val appCoroutineDispatchers: AppCoroutineDispatchers,
    private val canSendChat: CanSendChat,
    private val chatCodeUIUpdate: ChatCodeUIUpdate,
    private val sendNewChatMessage: SendChatMessage,
    private val sendTypingStatus: SendTypingStatus,
    private val chatProfileDecorator: ChatProfileDecorator,
    private val memberRepo: MemberRepository,
    private val blockProfile: BlockProfile,
    private val chatErrorCodeMessages: ChatErrorCodeMessages,
    private val chatMessageRepository: ChatRepository,
    private val profileDetailRepo: ProfileViewModelContract,
    private val persistablePreferencesHelper: IPersistablePreferencesHelper
) : BaseViewModel<ActionSummary, ChatWindowEvent>(), MeetActionsHandler {

    /**
     * Must be set through setEventJourney before a block or misuse report runs, since both read it
     * and a lateinit read before that throws.
     */
    lateinit var eventJourney: EventJourney

    /**
     * Set only by applyProfile from each loaded profile. Most readers check isInitialized first,
     * because nothing is loaded until the first profile resource with data arrives.
     */
    lateinit var currentProfile: Profile
    /**
     * Set synchronously by setProfileId, so it can be read at once even though the posted id
     * reaches the switchMap chains later.
     */
    lateinit var currentProfileId: String

    /**
     * Holds the latest UI-state rebuild so that a newer publish can cancel it.
     */
    private var publishJob: Job? = null

    /**
     * Reset from each chat code result's canSend, and forced off after a refused send.
     */
    var enabled = true
    /**
     * When true, the summary shows sending as disabled whatever enabled holds.
     */
    var sendFailed = false
    /**
     * Cleared on every chat code result and filled only for a ChatCodeWithError.
     */
    var errorMessage: String? = null

    /**
     * The delegate below creates the MutableLiveData on its first read.
     */
    private val stateLiveData: Lazy<MutableLiveData<String>> = lazy {
        MutableLiveData()
    }

    /**
     * Every posted id restarts both switchMap chains below, and posting the same id again reruns
     * them.
     */
    private val profileIdSource: MutableLiveData<String> by stateLiveData

    /**
     * sendMessage checks this before any other condition and stops with a notice.
     */
    private fun isMemberHidden(): Boolean =
        currentProfile.relationshipActions.contactStatusEnum() == RelationshipStatus.MEMBER_HIDDEN

    /**
     * The about text joins age and the part of the location before the first comma, then adds the
     * profession on a new line. For example, age 29, location "City, Region" and a blank
     * profession give "29, City\nNot Specified".
     */
    private fun buildUiState(): ActionSummary {
        val info = listOfNotNull(
            currentProfile.briefInfo.age,
            currentProfile.briefInfo.location.split(",").first()
        ).joinToString() + "\n" + (currentProfile.briefInfo.profession ?: "").ifBlank { "Not Specified" }


        // sendFailed wins over enabled: enabled true with sendFailed true yields isEnabled false.
        return ChatSummary(
            isEnabled = if (sendFailed) false else enabled,
            about = info,
            shouldHideChat = shouldHideChat(),
            unreadMessageCount = currentProfile.chat?.unreadMessagesCount ?: 0,
            error = errorMessage,
            sendFailed = sendFailed
        )
    }

    private fun publishUIState() {
        // Cancelling first keeps an older, slower rebuild from posting after a newer one.
        publishJob?.cancel()
        // Runs off the main thread, which is why the state is posted rather than set.
        publishJob = viewModelScope.launch(appCoroutineDispatchers.diskIO) {
            // Messages can arrive before any profile, and without this check buildUiState would
            // throw on the lateinit profile.
            if (this@ChatWindowViewModel::currentProfile.isInitialized)
                state.postValue(buildUiState())
        }
    }

    private fun setupSubscriptions() {
        // Resources without data, such as loading or error states, are ignored, so the last loaded
        // profile stays current.
        state.addSource(profileResource) { profile ->
            profile.data?.let {
                applyProfile(it)
            }
        }

        state.addSource(messagesData) { messages ->
            if (messages.isChatCode || messages.isChatCodeWithBody) {
                viewModelScope.launch(appCoroutineDispatchers.diskIO) {
                    updateErrorBasedOnStatus(messages.getChatCode())
                    publishUIState()
                }
            }
        }
    }

    /**
     * Turns a chat code into UI flags. It first resets enabled from the result and clears the
     * error, the failure flag and the sender, and then applies the single case that matched.
     */
    private suspend fun updateErrorBasedOnStatus(status: String) {
        val result = chatCodeUIUpdate.update(ChatCodeRequest(status))

        enabled = result.canSend
        errorMessage = null
        sendFailed = false
        // Clears the sender's previous outcome so an old result does not survive the new code.
        sendNewChatMessage.reset()

        when (result) {
            is ChatCodeWithError -> {
                // The displayed text depends on both the profile and the code returned for it.
                val message = chatErrorCodeMessages.getMessage(
                    ChatErrorCodeInput(
                        profileId = currentProfileId,
                        code = result.code
                    )
                )

                errorMessage = message.message
            }

            ChatCodeBlocked -> {
                // Leaves enabled as the result set it, but the summary still shows sending as
                // disabled.
                sendFailed = true
            }

            ChatCodeNone -> {}
        }

    }

    private val profileResource: LiveData<Resource<Profile>> = profileIdSource.switchMap {
        profileDecorator.loadProfile(it, DECORATOR.CHAT, false)
    }

    private val messagesData = profileIdSource.switchMap {
        chatMessageRepository.observeMessagesForProfile(it)
    }

    /**
     * Kotlin runs initializers in the order they are written, so this comes after profileResource
     * and messagesData. Placed above them, it would pass addSource sources that are not yet
     * initialized.
     */
    init {
        setupSubscriptions()
    }

    /**
     * Returns true for every action it recognises, even when that action is dropped because the
     * profile or its call data is missing. It returns false only for actions it does not handle,
     * so the caller can handle those instead.
     */
    override fun handleAction(action: MeetAction): Boolean {
        when (action) {
            is MeetCallAction -> {
                if (!this::currentProfile.isInitialized) return true
                // Voice uses the profile's audio data and every other call type uses its video
                // data. If that data is null, the action counts as handled and no call starts.
                val audioVideo = when (action.getType()) {
                    CallType.Voice -> currentProfile.audio

                    else -> currentProfile.video
                } ?: return true

                events.postValue(
                    StartCall(
                        CallParams(
                            audioVideo = audioVideo,
                            callType = action.getType(),
                            displayName = currentProfile.basic.displayName,
                            memberLogin = currentProfile.account.memberlogin,
                            genderEnum = currentProfile.basic.genderEnum,
                            isPremium = memberRepo.getMemberData()?.account?.isPremium ?: false,
                            avatarUrl = currentProfile.photoDetails.displayPicture?.smallImage,
                            photoStatus = currentProfile.photoDetails.photoStatus
                        )
                    )
                )
            }

            VideoCallAction -> {
                if (!this@ChatWindowViewModel::currentProfile.isInitialized) return true
                // Unlike MeetCallAction, this always uses the video data with the Video call type.
                val video = currentProfile.video ?: return true
                events.postValue(
                    StartCall(
                        CallParams(
                            audioVideo = video,
                            callType = CallType.Video,
                            displayName = currentProfile.basic.displayName,
                            memberLogin = currentProfile.account.memberlogin,
                            genderEnum = currentProfile.basic.genderEnum,
                            isPremium = memberRepo.getMemberData()?.account?.isPremium ?: false,
                            avatarUrl = currentProfile.photoDetails.displayPicture?.smallImage,
                            photoStatus = currentProfile.photoDetails.photoStatus
                        )
                    )
                )
            }

            ViewContactTooltipAction -> {
                // Only records that the tooltip was shown, with no event or state change.
                persistablePreferencesHelper.hasShownChatWindowViewContactTooltip = true
            }

            AudioCallTooltipAction -> {
                persistablePreferencesHelper.hasShownChatWindowAudioCallTooltip = true
            }

            // Opens static profiles with a list holding just this profile's id.
            ShowStaticProfilesAction -> {
                if (!this::currentProfile.isInitialized) return true
                events.postValue(
                    ShowStaticProfiles(
                        mapOf(
                            "static" to true,
                            "profiles" to listOf(currentProfile.id)
                        )
                    )
                )
            }

            BlockProfileAction -> {
                if (!this@ChatWindowViewModel::currentProfile.isInitialized) return true
                // Runs the block on the network dispatcher and posts no event or state from here.
                viewModelScope.launch(appCoroutineDispatchers.networkIO) {
                    blockProfile.execute(
                        BlockProfileInput(
                            profileId = currentProfile.id,
                            scname = eventJourney.journeyName,
                            eventJourney = eventJourney
                        )
                    )
                }
            }

            ReportMisuseAction -> {
                if (!this@ChatWindowViewModel::currentProfile.isInitialized) return true
                // The dialog data is built from the display name alone, together with the same
                // journey used for blocking.
                events.postValue(
                    ShowReportMisuse(
                        ReportMisuseInput(
                            profileId = currentProfile.id,
                            data = ReportMisuseDialog.getReportMisuseParams(
                                BlockRequest(
                                    profileName = currentProfile.basic.displayName
                                )
                            ),
                            eventJourney = eventJourney
                        )
                    )
                )
            }

            GenericCallAction -> {
                if (!this@ChatWindowViewModel::currentProfile.isInitialized) return true
                val video = currentProfile.video ?: return true

                events.postValue(
                    StartGenericCall(
                        CallParams(
                            audioVideo = video,
                            callType = null,
                            displayName = currentProfile.basic.displayName,
                            memberLogin = currentProfile.account.memberlogin,
                            genderEnum = currentProfile.basic.genderEnum,
                            isPremium = memberRepo.getMemberData()?.account?.isPremium ?: false,
                            avatarUrl = currentProfile.photoDetails.displayPicture?.smallImage,
                            photoStatus = currentProfile.photoDetails.photoStatus
                        )
                    )
                )
            }

            else -> return false
        }

        // Reached only by branches that did not return early, all of which count as handled.
        return true
    }

    private fun applyProfile(it: Profile) {
        // Every profile load replaces the stored profile and republishes the state.
        currentProfile = it
        publishUIState()
    }

    private fun shouldHideChat() =
        memberRepo.getMemberData()?.account?.let {
            !it.isPremium && (currentProfile.chat?.hideMessage == true || currentProfile.chat?.hideMessageInWindow == true)
        } ?: false

    fun onTypingStatusChanged(start: Boolean) {
        // The typing status is sent only when CanSendChat allows chat for the current
        // relationship. It reads currentProfile, so it expects a profile to have loaded.
        viewModelScope.launch(appCoroutineDispatchers.networkIO) {
            val canSend = canSendChat.check(
                ChatAllowParams(
                    relationship = currentProfile.relationshipActions.contactStatusEnum(),
                    displayName = currentProfile.basic.displayName
                )
            )

            if (canSend.isAllowed) {
                sendTypingStatus.send(
                    TypingStatusParams(
                        profileId = currentProfileId,
                        status = start
                    )
                )
            }
        }
    }

    fun onProfileClicked() {
        chatProfileDecorator.openProfile(currentProfileId)
    }

    fun resetSendMessage() = sendNewChatMessage.reset()

    /**
     * Does nothing unless a profile is loaded and the member's own login is known. The checks then
     * run in order: a hidden member, then a hidden chat, then the send itself.
     */
    fun sendMessage(item: CacheProto) {
        val memberlogin = memberRepo.getMemberData()?.account?.memberlogin
        if (this@ChatWindowViewModel::currentProfile.isInitialized && memberlogin != null) {
            viewModelScope.launch(appCoroutineDispatchers.networkIO) {
                if (isMemberHidden()) {
                    events.postValue(MemberHiddenNotice)
                    return@launch
                }

                // A hidden chat still shows the sending event, but it then marks the send as
                // failed instead of calling the sender.
                if (shouldHideChat()) {
                    events.postValue(SendingMessage)
                    sendFailed = true
                    publishUIState()
                    return@launch
                }

                events.postValue(SendingMessage)

                // When sending is disabled, nothing is sent and only the state is republished
                // below.
                if (enabled) {
                    val message = sendNewChatMessage.send(
                        SendChatMessageParams(
                            ChatMessageRequest(
                                uuid = UUID.randomUUID().toString(),
                                senderProfileId = memberlogin,
                                receiverProfileId = currentProfile.id,
                                message = item.getText(),
                                timestamp = item.getTimestamp()
                            )
                        )
                    )

                    // An upgrade prompt only marks the failure. A refusal goes through the chat
                    // code path and falls through to the lines below.
                    when (message) {
                        is ShowUpgradeNow -> {
                            sendFailed = true
                            publishUIState()
                            return@launch
                        }

                        is NotAllowed -> {
                            updateErrorBasedOnStatus(message.code)
                        }

                        // Any other result needs no further UI update
                        else -> return@launch
                    }
                    // Overrides the canSend value that updateErrorBasedOnStatus just set, so
                    // sending stays off after any refusal.
                    enabled = false
                    // The generic error appears only when the refusal code produced no text. For
                    // example, a code mapped to ChatCodeBlocked leaves errorMessage null, so this
                    // error is posted.
                    if (errorMessage.isNullOrBlank()) events.postValue(ShowError("Your message could not be sent"))
                }
                publishUIState()
            }
        }
    }

    /**
     * The lateinit property already generates setEventJourney on the JVM, and this name avoids
     * that signature clash for Java callers.
     */
    @JvmName("setJourney")
    fun setEventJourney(journey: EventJourney) {
        eventJourney = journey
    }

    /** The window shows again: its state is published again. */
    fun onStart() = publishUIState()

    /** The window resumes (or returns from the upgrade): the profile is read again, e.g. for a new membership. */
    fun onResume() {
        // The check skips the reload when setProfileId has never run.
        if (this::currentProfileId.isInitialized) profileIdSource.postValue(currentProfileId)
    }

    /**
     * The window's taps: the toolbar opens the profile; the block dialog's OK blocks the profile,
     * through the misuse report when "also report" was ticked; a premium pitch of the relationship
     * bar (a free member's view contact) is shown as the window's own pitch. Other actions are left
     * to the window.
     */
    fun onAction(action: MeetBlockAction): Boolean = when (action) {
        Toolbar -> handleAction(ShowStaticProfilesAction)
        is CallRowAction -> handleAction(action.action)
        BlockConfirm -> handleAction(ReportMisuseAction)
        BlockCancel -> handleAction(BlockProfileAction)
        Dismiss -> {
            // Only the profile id is known here, so the pitch state gets an empty string, nulls
            // and false for its other fields.
            if (this::currentProfileId.isInitialized) events.postValue(ShowViewContactPitch(MeetUiState(
                currentProfileId, "", null, null, MeetUiState.Relationship(null), null, false)))
            // Counts as handled even when no id was set and nothing was posted.
            true
        }
        else -> false
    }

    /**
     * Each call reloads the profile and switches the message stream to the new id.
     */
    fun setProfileId(profileId: String) {
        currentProfileId = profileId
        profileIdSource.postValue(profileId)
    }
}
