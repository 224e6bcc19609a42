/*
 * Turns one chat-list row's profile id into display state by feeding the id into three switched
 * streams (profile, last message, typing status), caching their latest values in fields, and
 * rebuilding the row view whenever any of them emits. Rebuilding waits until a profile has
 * arrived, since every branch reads currentProfile. The same loaded profile backs the row's
 * actions, which post navigation, call, report-misuse or analytics states to screenState, or
 * launch a block request on the network dispatcher. selectProfile must be called before any stream
 * can emit.
 */
package app.chat.state

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.chat.block.BlockRequest
import app.chat.block.ReportMisuseDialog
import app.chat.dialog.EventJourney
import app.profile.source.ProfileLoader
import base.BaseViewModel
import block.BlockProfileParams
import block.BlockProfileUseCase
import call.CallRequest
import chat.message.ChatRepository
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.feature.chat.presentation.profile_chat_list_item.viewmodel.MessageStatus
import com.zalvara.android.repo.profile.decorators.DECORATOR
import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.utils.AppCoroutineDispatchers
import kotlinx.coroutines.launch
import com.zalvara.android.repo.member.MemberRepo
import chat.message.model.ChatMessage
import android.util.Log
import javax.inject.Inject

class ProfileChatListItemViewModel @Inject constructor(
    private val profileDecorator: ProfileLoader,
    private val chatMessageRepository: ChatRepository,
    private val appCoroutineDispatchers: AppCoroutineDispatchers,
    private val memberRepo: MemberRepo,
    private val blockProfile: BlockProfileUseCase
) : BaseViewModel<ProfileMessageView, ScreenState>(), ProfileChatActions {
    /**
     * Single source of the row's profile id; each switchMap below swaps to a new underlying stream
     * whenever a new id is posted, leaving the previous profile's stream behind.
     */
    private val profileIdTrigger by lazy { MediatorLiveData<String>() }
    private val profileSource: LiveData<Resource<Profile>>
    private val lastMessageSource: LiveData<ChatMessage>
    private val isOnlineSource: LiveData<Boolean>
    /**
     * Latest message for the current id; null means none seen yet, which makes buildState fall
     * back to the profile summary.
     */
    private var lastMessageState: ChatMessage? = null
    /**
     * Fed from the typing-status stream, then shown as isOnline for sent messages and as typing
     * for received ones.
     */
    private var isOnline = false
    /**
     * When false, buildState shows the profile summary even if a last message is cached.
     */
    private var enabled = false
    private val logTag = "ProfileChatListItemVM"
    /**
     * Assigned only in onProfileLoaded; the action handlers other than trackChatOpened read it
     * without a guard, so calling them before a profile arrives throws.
     */
    lateinit var currentProfile: Profile
    /**
     * Must be assigned by the host before report-misuse or block is requested, since both read it.
     */
    lateinit var eventJourney: EventJourney
    override val isEnabled get() = enabled

    init {
        profileSource = profileIdTrigger.switchMap { profileId ->
            profileDecorator.loadProfile(profileId, DECORATOR.CHAT, false)
        }
        lastMessageSource = profileIdTrigger.switchMap { profileId ->
            chatMessageRepository.observeLastMessage(profileId)
        }
        isOnlineSource = profileIdTrigger.switchMap { profileId ->
            chatMessageRepository.observeTypingStatus(profileId)
        }

        enabled = true
        // Runs after the three sources are assigned, because addSource needs them initialized.
        observeSources()
    }

    /**
     * Affects only the next rebuild; nothing is published here.
     */
    fun setEnabled(isEnabled: Boolean) {
        this.enabled = isEnabled
    }

    fun selectProfile(profileId: String) {
        // Cached message and typing flag are reset only on a real change of id, so re-selecting
        // the same row keeps them; value lags behind an id posted but not yet dispatched, because
        // postValue delivers on the main thread later.
        if (profileId != profileIdTrigger.value) {
            clear()
        }
        profileIdTrigger.postValue(profileId)
    }

    /**
     * True when either the video or audio settings exist and ask for their icon; absent settings
     * count as false.
     */
    fun hasAudioOrVideo(currentProfile: Profile): Boolean {
        return currentProfile.video?.showIcon == true || currentProfile.audio?.showIcon == true
    }

    override fun trackChatOpened() {
        if (::currentProfile.isInitialized) {
            // Null values are dropped before the cast so only present fields reach the event
            // extras.
            val extras = mapOf<String, Any?>(
                "Source" to "RecentChatsFragment",
                "memberlogin" to currentProfile.account.memberlogin,
                "ImagePathForChat" to currentProfile.photoDetails.displayPicture?.smallImage,
                "ImageStatusForChat" to currentProfile.photoDetails.photoStatus.toString(),
                "LastOnlineStatus" to currentProfile.chatDetails.lastOnlineText,
                "ChatStatus" to currentProfile.chatDetails.iconStatus(),
                "display_name" to currentProfile.basic.displayName,
            ).filterValues { it != null } as Map<String, Any>

            // Unread variant needs a positive unread count and hideMessage explicitly false; a
            // null chat or null hideMessage takes the plain branch, e.g. count 3 with hideMessage
            // null posts ShowChatScreenState, and a null receiverFilteredOut counts as false.
            if ((currentProfile.chat?.unreadChatCount ?: 0) > 0 && currentProfile.chat?.hideMessage == false) {
                val isFilteredOut = currentProfile.chat?.receiverFilteredOut ?: false
                this.screenState.postValue(ShowChatScreenUnreadMessageState(extras, isFilteredOut))
            } else {
                this.screenState.postValue(ShowChatScreenState(extras))
            }
        }
    }

    override fun onCallRequested(callType: CallType) {
        // Nothing is posted when the profile has no video settings; those settings become
        // meetSettings whatever callType is passed, and isPremiumUser is false when member data is
        // missing.
        currentProfile.video?.let {
            screenState.postValue(
                ActionSummary(
                    CallRequest(
                        meetSettings = it,
                        callType = callType,
                        userName = currentProfile.basic.displayName,
                        memberLogin = currentProfile.account.memberlogin,
                        gender = GenderEnum.getEnum(currentProfile.basic.gender),
                        isPremiumUser = memberRepo.getMemberData()?.account?.isPremium ?: false,
                        displayProfileUrl = currentProfile.photoDetails.displayPicture?.smallImage,
                        photoStatus = currentProfile.photoDetails.photoStatus,
                    )
                )
            )
        }
    }

    override fun onReportMisuseRequested() {
        screenState.postValue(
            ShowReportMisuseScreen(
                ReportMisuseInput(
                    currentProfile.id,
                    ReportMisuseDialog.getReportMisuseParams(BlockRequest(currentProfile.basic.displayName)),
                    eventJourney
                )
            )
        )
    }
    /**
     * Same request as onCallRequested with the call type fixed to Video.
     */
    override fun onVideoCallRequested() {
        currentProfile.video?.let {
            screenState.postValue(
                ActionSummary(
                    CallRequest(
                        meetSettings = it,
                        callType = CallType.Video,
                        userName = currentProfile.basic.displayName,
                        memberLogin = currentProfile.account.memberlogin,
                        gender = GenderEnum.getEnum(currentProfile.basic.gender),
                        isPremiumUser = memberRepo.getMemberData()?.account?.isPremium ?: false,
                        displayProfileUrl = currentProfile.photoDetails.displayPicture?.smallImage,
                        photoStatus = currentProfile.photoDetails.photoStatus,
                    )
                )
            )
        }
    }

    override fun onOpenProfileRequested() {
        // Opens details for just this profile, its id passed as a single-item list with the static
        // flag set.
        screenState.postValue(
            ShowProfileDetailScreen(hashMapOf("static" to true, "profiles" to arrayListOf(currentProfile.id)))
        )
    }

    override fun onBlockProfileClicked() {
        // Runs the block use case off the main thread; its result is not observed here, so the
        // row's state is not changed by it.
        viewModelScope.launch(appCoroutineDispatchers.networkIO) {
            val blockRequest = BlockProfileParams(
                currentProfile.id,
                eventJourney.journeyId,
                eventJourney
            )

            blockProfile.block(blockRequest)
        }
    }

    /**
     * Each of these setters stores its value first, then publishState rebuilds the row from all
     * cached fields together.
     */
    private fun updateLastMessageState(message: ChatMessage) {
        Log.d(logTag, "updateLastMessageState: ${profileIdTrigger.value} ${message.message}")
        this.lastMessageState = message
        publishState()
    }

    private fun setOnline(isOnline: Boolean) {
        this.isOnline = isOnline
        publishState()
    }

    private fun onProfileLoaded(profile: Profile) {
        currentProfile = profile
        publishState()
    }

    private fun clear() {
        // currentProfile is kept and nothing is published here; the next stream value rebuilds the
        // row.
        isOnline = false
        lastMessageState = null
    }

    private fun toMessageStatus(readTime: Long?, deliveredTime: Long?, sentTime: Long?): MessageStatus {
        // Highest stage with a positive timestamp wins, nulls counting as 0: read null, delivered
        // 5, sent 3 gives DELIVERED; all null or 0 gives PENDING.
        return when {
            (readTime ?: 0L) > 0L -> MessageStatus.READ
            (deliveredTime ?: 0L) > 0L -> MessageStatus.DELIVERED
            (sentTime ?: 0L) > 0L -> MessageStatus.SENT
            else -> MessageStatus.PENDING
        }
    }

    private fun resolveDisplayName(): String {
        // Chat-specific name wins when present, else the basic display name; the summary branch
        // uses only the basic name.
        return currentProfile.chat?.displayNameChat ?: currentProfile.basic.displayName
    }

    /**
     * Voice is chosen whenever the audio icon is shown, even if video is also available; otherwise
     * Video, including when neither is.
     */
    private fun toCallType(profile: Profile) = if (profile.audio?.showIcon == true) CallType.Voice else CallType.Video

    /**
     * Chooses one of three row views from the cached fields: sent by the member with delivery
     * status, received with unread count (text replaced by a fixed phrase when hideMessage is
     * true), or, when disabled or no message is cached, a profile summary whose ageAndCity joins
     * age with the part of location before the first comma, skipping blanks, e.g. age "29" and
     * "Pune, MH" give "29, Pune".
     */
    private fun buildState(): ProfileMessageView {
        // Sender branch when the member's login matches the message sender ignoring case, e.g.
        // "Ab12" and "ab12"; the nullable String.equals extension also returns true when both
        // logins are null.
        return if (isEnabled && lastMessageState != null && memberRepo.getMemberData()?.account?.memberlogin.equals(lastMessageState?.senderLogin, ignoreCase = true)) {
            /**
             * User last message as sender
             */
            ProfileMessageWithStatus(
                displayPicture = currentProfile.photoDetails.displayPicture?.smallImage,
                fullName = resolveDisplayName(),
                gender = GenderEnum.getEnum(currentProfile.basic.gender),
                chatStatus = currentProfile.chatDetails.iconStatus(),
                timeStamp = lastMessageState!!.timestamp,
                message = lastMessageState!!.message,
                status = toMessageStatus(lastMessageState!!.readTimestamp, lastMessageState!!.deliveredTimestamp, lastMessageState!!.sentTimestamp),
                showCallIcon = hasAudioOrVideo(currentProfile),
                iconType = toCallType(currentProfile),
                isOnline = isOnline,
                meetRequestStatus = lastMessageState?.meetStatus,
                type = lastMessageState!!.messageType
            )
        } else if (isEnabled && lastMessageState != null) {
            /**
             * User last message as receiver
             */
            ProfileMessageState(
                displayPicture = currentProfile.photoDetails.displayPicture?.smallImage,
                fullName = resolveDisplayName(),
                gender = GenderEnum.getEnum(currentProfile.basic.gender),
                chatStatus = currentProfile.chatDetails.iconStatus(),
                timestamp = lastMessageState!!.timestamp,
                message = if (currentProfile.chat?.hideMessage == true) "Has messaged you" else lastMessageState!!.message,
                showCallIcon = hasAudioOrVideo(currentProfile),
                iconType = toCallType(currentProfile),
                unreadMessageCount = currentProfile.chat?.unreadMessagesCount ?: 0,
                typing = isOnline,
                meetStatus = lastMessageState?.meetStatus.orEmpty(),
                messageType = lastMessageState!!.messageType
            )
        } else {
            /**
             * User last message as empty
             */
            ProfileInfoState(
                displayPicture = currentProfile.photoDetails.displayPicture?.smallImage,
                fullName = currentProfile.basic.displayName,
                gender = GenderEnum.getEnum(gender = currentProfile.basic.gender),
                showCallIcon = hasAudioOrVideo(currentProfile),
                iconType = toCallType(currentProfile),
                chatStatus = currentProfile.chatDetails.iconStatus(),
                presence = currentProfile.chatDetails.lastOnlineText.orEmpty(),
                profession = currentProfile.briefInfo.profession.orEmpty(),
                ageAndCity = listOf(
                    currentProfile.briefInfo.age,
                    currentProfile.briefInfo.location.split(",").first()
                ).filter { !it.isNullOrBlank() }.joinToString()
            )
        }
    }

    private fun publishState() {
        // Skipped until a profile is loaded; a message or typing value arriving earlier stays
        // cached and shows once the profile lands. postValue lets callers run on any thread, and
        // rapid posts may collapse into the last one.
        if (::currentProfile.isInitialized) {
            state.postValue(buildState())
        }
    }

    private fun observeSources() {
        // Resources with no data, such as loading or error, are ignored, leaving the previous
        // profile in place.
        state.addSource(profileSource) { resource ->
            resource.data?.let {
                onProfileLoaded(it)
            }
        }
        // No stored message (null) keeps the profile summary.
        state.addSource(lastMessageSource) { message: ChatMessage? ->
            message?.let { updateLastMessageState(it) }
        }
        // A null typing value is treated as false.
        state.addSource(isOnlineSource) { online: Boolean? ->
            setOnline(online == true)
        }
    }
}
