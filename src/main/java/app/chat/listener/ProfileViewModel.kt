/*
 * Drives a profile card: it turns card actions into use-case calls and merges their results into
 * one stream of card UI states. bindProfile must come first, because almost every other method
 * reads the stored profile through getProfile(). Three input subjects (profile id, photo request
 * id and option holder) are each switch-mapped to a use-case call. Their results are merged by one
 * MediatorLiveData, exposed as photoState. Direct events (album, menu, chat, tooltips) are posted
 * instead to the base class's stream from getStateData(), so a screen has to observe both.
 */
package app.chat.listener

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.model.profile.menu.IProfileOption
import com.zalvara.android.model.profile.menu.IProfileOption.UseCase.ProfileOptionDataHolder
import com.zalvara.android.model.profile.menu.ProfileMenu
import com.zalvara.android.model.profile.menu.ProfileOptionsUseCase
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.ui.inbox.expiring.ExpiringTagUseCase
import com.zalvara.android.ui.profile.detail.data.PhotoStatus
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.isRvGated
import com.zalvara.android.utils.constants.AppConstants
import com.zalvara.android.utils.stringloader.IStringLoader
import app.chat.block.ErrorState2
import app.di.repo.PhotoRequests
import gamification.AlbumGamificationUseCase
import app.tracking3.TrackerManager

open class ProfileViewModel(private val photoRequestUseCase: PhotoRequests,
                       private val profileOptionsUseCase: IProfileOption.UseCase,
                       private val stringLoader: IStringLoader,
                       private val stringConstants: StringConstants,
                       private val tracker: TrackerManager,
                       private val preferenceUtil: PreferenceUtil,
                       private val albumGamificationCase: AlbumGamificationUseCase,
                       private val expiringTagUseCase: ExpiringTagUseCase) : BaseProfileCardViewModel<Profile>(), ProfileCardActions {

    /**
     * Latest menu from the menu stream; it stays null until that stream delivers, so loadMenu is a
     * no-op before then.
     */
    private var menuList: List<ProfileMenu>? = null

    private val optionClickLiveData by lazy {
        // switchMap drops the previous call's LiveData when a new holder arrives, so only the
        // latest option click's result reaches the merged stream.
        optionHolderSubject.switchMap { profileOptionsUseCase.onProfileMenuOptionClick(it) }
    }

    /**
     * Fed by handleAction for option actions; protected so subclasses can trigger option calls
     * too.
     */
    protected val optionHolderSubject by lazy { MutableLiveData<ProfileOptionDataHolder>() }

    private val photoRequestLiveData by lazy {
        // The journey is read when the request id arrives, not when the subject is created.
        photoRequestIdSubject.switchMap { profileId -> photoRequestUseCase.sendPhotoRequest(profileId, getEventJourney()) }
    }

    private val photoRequestIdSubject by lazy { MutableLiveData<String>() }

    private val menuLiveData by lazy {
        // Fired by bindProfile posting the profile id, so each bound profile re-fetches its menu.
        profileIdSubject.switchMap { profileId -> profileOptionsUseCase.getProfileMenu(profileId) }
    }

    private val profileIdSubject by lazy { MutableLiveData<String>() }

    /**
     * Lazy, and LiveData only observes its sources while it has an active observer, so none of
     * these calls run until photoState is observed.
     */
    private val stateLiveData2 by lazy {
        MediatorLiveData<ProfileCardUiState>().also {
            it.addSource(menuLiveData) { menus ->
                menuList = menus
                // A null or empty menu posts ShowMaskEvent(false); one or more entries post true.
                getStateData().postValue(ShowMaskEvent(!menuList.isNullOrEmpty()))
            }

            it.addSource(photoRequestLiveData) { res ->
                when (res?.status) {
                    Status.SUCCESS -> {
                        val message = if (isMaleProfile()) {
                            stringLoader.getStringResource(stringConstants.photoRequestSentMale())
                        } else {
                            stringLoader.getStringResource(stringConstants.photoRequestSentFemale())
                        }

                        // The gendered template is filled with the display name through
                        // String.format, so it must hold one format placeholder.
                        val successMessage = String.format(message, getProfile().basic.displayName)
                        val title = stringLoader.getStringResource(stringConstants.photoRequestSentTitle())
                        getStateData().postValue(PhotoRequestSuccessState(title, successMessage))
                    }
                    Status.ERROR, Status.UNSUCCESSFUL -> {
                        // Errors whose message is null or blank are dropped without posting
                        // anything, which is why message!! below cannot fail.
                        val error = res.errorModel?.takeIf { !it.message.isNullOrBlank() }
                        error?.let {
                            // This one error shortcode becomes an add-photo prompt carrying the
                            // journey's event name and section; every other error becomes a plain
                            // ErrorState2.
                            if (it.message_shortcode == PhotoRequests.defaults.addPhotoFirstShortcode()) {
                                val option = mapOf("evt_ref" to getEventJourney().eventName, "evt_loc" to getEventJourney().section)
                                getStateData().postValue(ShowAddPhotoFirstState(it.header, it.message!!, option))
                            } else {
                                getStateData().postValue(ErrorState2(it.header, it.message!!))
                            }
                        }
                    }
                    else -> {}
                }
            }

            it.addSource(optionClickLiveData) { res ->
                // if error update the error state then post the event so the UI can listen to errors
                res?.let {
                    when (it.status) {
                        Status.ERROR, Status.UNSUCCESSFUL -> {
                            val error = res.errorModel?.takeIf { !it.message.isNullOrBlank() }
                            error?.let {
                                getStateData().postValue(ErrorState2(it.header, it.message!!))
                            }
                        }
                        else -> {}
                    }

                    // Every non-null result is forwarded, errors included, so an error posts
                    // ErrorState2 first and then this event.
                    getStateData().postValue(ResourceEvent(res))
                }
            }
        }
    }

    override fun loadSections() {
        // Content
        trackEvent("you_her_view")
        // Uses only the first matching section; a missing section or one with no data values posts
        // nothing.
        val section = getProfile().sections.firstOrNull { it.isMatchingDataSection
        }?.data?.map { it.value }?.takeIf { it.isNotEmpty() }
        section?.let {
            getStateData().postValue(YouAndThemState(getProfile().basic.gender, it))
        }
    }

    override fun loadPhotos() {
        // Album Pics
        if (isProfileSet()) {
                getEventJourney().toString()
                trackEvent("album_view")
                // Gamification shows medium images and the plain album shows large ones; photos
                // lacking that size are skipped, and if none remain nothing is posted.
                if (getProfile().photoDetails.shouldShowPhotoCount) {
                    if (albumGamificationCase.isGamificationEnabled()) {
                        getProfile().photoDetails.photos.mapNotNull { it.mediumImage }
                                .takeIf { it.isNotEmpty() }
                                ?.let { getStateData().postValue(ShowGamificationEvent(it)) }
                    } else getProfile().photoDetails.photos.mapNotNull { it.largeImage }
                            .takeIf { it.isNotEmpty() }
                            ?.let { getStateData().postValue(ShowAlbumEvent(it)) }
            }
        }
    }

    override fun isSameProfile(currentData: Profile, newData: Profile): Boolean {
        // Two profiles count as the same when their ids match, even if other fields differ.
        return currentData.id == newData.id
    }

    override fun loadVerification() {
        // Verification Badges
        getProfile().verification.verified_proofs.takeIf {
            it.isNotEmpty()
        }?.let {
            getStateData().postValue(ShowTooltipEvent(it))
            trackEvent("profile_verification_badge")
        }
    }

    open fun canShowTag(): Boolean = expiringTagUseCase.canShowTag()

    override fun handleAction(actionType: String, metaData: Map<String, String>?, isMe: Boolean,viewText:String) {
        // Action types not listed here are ignored.
        when (actionType) {
            "shortlist", "un_shortlist", "cancel", "remind", "unblock", "block", "decline" -> {
                val data = ProfileOptionDataHolder(getProfileId(), actionType, metaData, getEventJourney())
                optionHolderSubject.postValue(data)
            }
            "openChat" -> {
                // Tracked before the membership check, so inactive members still log a chat event.
                trackEvent("chat")

                if (!preferenceUtil.isMemberActive()) {
                    // Inactive members get an error with an empty header and no chat event.
                    getStateData().postValue(ErrorState2("", stringLoader.getStringResource(stringConstants.chatInactiveMemberMessage())))
                    return
                }
                val miniProfile = getProfile().toMiniData()

                // These are enum ordinals, so reordering those enums changes the values sent. The
                // image path key is left out when it is null; other missing values are sent as "".
                val extras = LinkedHashMap<String, Any>()
                extras["parent_source"] = AppConstants.PANEL_ITEMS.CARD_VIEW.ordinal
                extras["source"] = AppConstants.PARENT_SOURCE.PROFILE_DATA.ordinal
                extras["memberlogin"] = miniProfile.memberlogin.orEmpty()
                miniProfile.image_path?.let { extras["ImagePathForChat"] = it }
                extras["LastOnlineStatus"] = miniProfile.lastonlinestatus.orEmpty()
                extras["ImageStatusForChat"] = miniProfile.photograph_status.orEmpty()
                extras["ChatStatus"] = miniProfile.chat_status.orEmpty()
                extras["display_name"] = miniProfile.display_name.orEmpty()

                getStateData().postValue(ShowChatEvent(extras))
            }
            "upgrade" -> {
                getStateData().postValue(PaymentPlansAction(metaData))
            }
            "dont_show_again" -> {
                val data = ProfileOptionDataHolder(getProfileId(), actionType, metaData, getEventJourney())
                optionHolderSubject.postValue(data)
            }

            "requestPhoto" -> {
                trackEvent("photo_request")
                photoRequestIdSubject.postValue(getProfileId())
            }
        }
    }

    override fun loadMenu() {
        menuList?.let {
            // Each entry gets its localized title from getMenuTitle; unknown actions get an empty
            // title.
            val menu = it.map { it.copy(displayText = getMenuTitle(it.action)) }
            getStateData().postValue(ShowMenuEvent(menu))
            trackEvent("profile_list_down")
        }
    }

    open fun bindProfile(profile: Profile) {
        // The profile must be stored first, because the id posted below is read back through
        // getProfile().
        super.updateProfile(profile)
        expiringTagUseCase.setProfile(profile)
        // Posting the id triggers the menu fetch. postValue is delivered later on the main thread,
        // and if several posts land before then, only the last is delivered.
        profileIdSubject.postValue(getProfile().id)

        val pic = profile.photoDetails.displayPicture?.semiLargeImage
        // Tracks only a non-blank picture value without a slash, e.g. "abc.jpg" is tracked but
        // "/img/abc.jpg", blank or null are not; cache is reported as "true".
        pic?.takeIf { it.isNotBlank() && !it.contains("/") }?.let {
            trackEvent(TrackableEvent.image_empty.toString(), true)
        }
    }

    /**
     * Observing this starts the menu, photo-request and option-click streams.
     */
    open val photoState: LiveData<ProfileCardUiState>
        get() = stateLiveData2

    open fun setOptionMode(optionMode: ProfileOptionsUseCase.OptionMode) {
        profileOptionsUseCase.setOptionMode(optionMode)
    }

    protected fun trackEvent(event: String, dwcache: Boolean=false) {
        // Journey params are added after these pairs, so a journey key with the same name, e.g.
        // "event_type", replaces the value set here.
        val pairs = mapOf("profile_id" to getProfileId(), "event_type" to event, "cache" to dwcache.toString())
        val journey = getEventJourney().getParams()
        tracker.dispatch(pairs + journey)
    }

    /**
     * Block and unblock titles depend on the profile's gender; any action not listed maps to an
     * empty string.
     */
    protected open fun getMenuTitle(profileAction: String) : String = when(profileAction) {
        "dont_show_again" -> stringLoader.getStringResource(stringConstants.dontShowAgainTitle())
        "shortlist" -> stringLoader.getStringResource(stringConstants.shortlistTitle())
        "un_shortlist" -> stringLoader.getStringResource(stringConstants.unshortlistTitle())
        "cancel" -> stringLoader.getStringResource(stringConstants.cancelRequestTitle())
        "remind" -> stringLoader.getStringResource(stringConstants.remindTitle())
        "report" -> stringLoader.getStringResource(stringConstants.reportTitle())
        "unblock" -> {
            if (isMaleProfile())
                stringLoader.getStringResource(stringConstants.unblockHimTitle())
            else
                stringLoader.getStringResource(stringConstants.unblockHerTitle())
        }
        "block" -> {
            if (isMaleProfile())
                stringLoader.getStringResource(stringConstants.blockHimTitle())
            else
                stringLoader.getStringResource(stringConstants.blockHerTitle())
        }
        "decline" -> stringLoader.getStringResource(stringConstants.declineTitle())
        else -> ""
    }

    override fun getProfileName(): String {
        return getProfile().basic.displayName
    }

    override fun getStatusText(): String {
        return getProfile().photoDetails.displayStatus
    }

    override fun getPhotoStatus(): PhotoStatus? {
        return getProfile().photoDetails.photoStatus
    }

    override fun getProfileId(): String {
        return getProfile().id
    }

    override fun isMaleProfile(): Boolean {
        return getProfile().basic.isMale
    }

    override fun isEventTracked(): Boolean {
        return getProfile().other.maskNewProfile
    }

    override fun isRestricted(): Boolean {
        return getProfile().profileFlags.isRvGated
    }

    override fun postViewState(state: ProfileCardUiState) {
        // Goes into the merged stream, not the getStateData() stream.
        stateLiveData2.postValue(state)
    }

    /**
     * Clears the merged stream once its state is applied, so it is not replayed to a new observer.
     * The card calls this for the null it gets back too; an already clear stream stays quiet.
     */
    fun clearUiState() {
        if (stateLiveData2.value != null) stateLiveData2.postValue(null)
    }

    override fun handleActionType(actionType: String) {
        // Runs an action without metadata, as isMe false and with empty view text.
        handleAction(actionType,null,false,"")
    }
}
