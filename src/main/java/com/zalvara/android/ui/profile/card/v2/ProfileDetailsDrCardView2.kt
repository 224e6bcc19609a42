/*
 * A ConstraintLayout card that shows one profile and reacts to three LiveData streams from an
 * injected view model. Construction inflates the binding and injects dependencies. The host must
 * then call bind, which stores the activity and the event journey, and after that setProfile,
 * which reads that journey. While the card is attached, one observer turns load and update states
 * into binding variables and status overlays. A second turns photo navigation states into a
 * photo-request panel. A third turns one-shot action states into dialogs, tooltips and new
 * screens, though an external listener may claim each action first. Every overlay is a small
 * inflated layout entered as a Scene into a frame container, which replaces whatever that
 * container held.
 */
package com.zalvara.android.ui.profile.card.v2

import javax.inject.Named
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.transition.Scene
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.feature.photo_album_gamification.presentation.fragment.AlbumGamificationFragment
import com.zalvara.android.model.profile.menu.ProfileMenu
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.model.relationship.RelationshipStatus
import com.zalvara.android.ui.chat.member_chat.PrivateChatActivity
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.photo.MyPhotosActivity
import com.zalvara.android.ui.profile.detail.data.ChatStatus
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.profile.photo_album.AlbumActivity
import com.zalvara.android.utils.Utils
import com.zalvara.android.utils.extensions.dpToPx
import com.zalvara.android.utils.extensions.toBundle
import com.zalvara.android.utils.tool_tip.BalloonUtils
import com.skydoves.balloon.Balloon
import com.telishaadi.android.R
import ui.profile.widget.PulseBorderAnimator
import app.chat.block.BlockRequest
import app.chat.block.BooleanClickListener
import app.chat.block.ReportMisuseDialog
import app.injection.ProfileCardData
import databinding.ContainerMaskBinding
import databinding.PhotoRequestBinding
import databinding.PhotoRequestLayoutBinding
import databinding.PhotoRequestSentBinding
import databinding.ProfileDetailsDrCardBinding
import databinding.VisibleToPremiumBinding
import app.chat.di.Injector
import dialog.VerificationListDialog
import app.chat.dialog.EventJourney
import app.chat.listener.ActionStateListener
import app.chat.block.ErrorState2
import app.chat.listener.HiddenState
import app.chat.listener.PhotoComingSoonState
import app.chat.listener.PhotoPendingState
import app.chat.listener.PhotoRequestSuccessState
import app.chat.listener.PhotoSentState
import app.chat.listener.PhotoShownNavigation
import app.chat.listener.ProfileCardNavigation
import app.chat.listener.ProfileCardState
import app.chat.listener.ProfileCardUiState
import app.chat.listener.ProfileLoaded
import app.chat.listener.ProfileOptionsViewModel
import app.chat.listener.ProfileUpdate
import app.chat.listener.ShowAddPhotoFirstState
import app.chat.listener.ShowAlbumEvent
import app.chat.listener.ShowChatEvent
import app.chat.listener.ShowGamificationEvent
import app.chat.listener.ShowMaskEvent
import app.chat.listener.ShowMaskEvent2
import app.chat.listener.ShowMenuEvent
import app.chat.listener.ShowPhotoVisibleOnAcceptState
import app.chat.listener.ShowPhotoVisibleToPremiumState
import app.chat.listener.ShowReportMisuseState
import app.chat.listener.ShowTooltipEvent
import app.chat.listener.YouAndThemState
import app.relationship.state.RelationshipPresenter
import app.contact.RelationshipRepositoryImpl
import foc.FocUseCase
import java.lang.ref.WeakReference
import javax.inject.Inject

/**
 * Implements ProfileCardData, so a loader can drive the progress bar through onLoading, onSuccess
 * and onError.
 */
class ProfileDetailsDrCardView2(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    ProfileCardData {

    /**
     * Two-argument constructor, the form used when the card is inflated from XML; it passes a zero
     * default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, defStyleAttr = 0)

    /**
     * Assigned in initBinding during init. Because the layout is inflated with attachToRoot true,
     * the card's children come from that layout.
     */
    lateinit var binding: ProfileDetailsDrCardBinding

    /**
     * Filled in by injectDependencies during init. Its photoState, navigation and state streams
     * are observed only while the card is attached, and menu actions without their own branch are
     * forwarded to it.
     */
    @Inject
    lateinit var viewModel: ProfileOptionsViewModel
    /**
     * Receives every ProfileCardState before the card does. Returning true stops the card's own
     * handling in handleAction. While it is null, the card handles every state itself.
     */
    var profileCardActionListener: ActionStateListener<ProfileCardState>? = null

    /**
     * Set by setProfile. The album, menu, report and photo-request message paths read it, so
     * reaching any of them before setProfile throws UninitializedPropertyAccessException.
     */
    lateinit var currentProfile: Profile

    /**
     * The last navigation state the photo observer acted on. A state equal to it is ignored, so
     * the panel is not rebuilt for a repeat.
     */
    var currentPhotoRequestViewState: ProfileCardNavigation? = null

    @Inject
    lateinit var preferenceHelper: AppPreferenceHelper

    @Inject
    @field:Named("whatsappCta") lateinit var whatsappCtaExperiment: ExperimentBucket

    @Inject
    lateinit var repo: RelationshipRepositoryImpl

    @Inject
    lateinit var focUsecase: FocUseCase

    /**
     * Set in bind. setProfile and openPhotoAlbum read it, so bind must run before either of them.
     */
    lateinit var eventJourney: EventJourney

    @Inject
    lateinit var relationshipViewModel: RelationshipPresenter

    /**
     * Pulse animator for the online indicator. It is created lazily when the status is Online, and
     * dropped when the status changes or the card detaches.
     */
    var anim: ValueAnimator? = null

    /**
     * Runs for both constructors, so the binding and all injected fields exist before bind is
     * called or the card is attached.
     */
    init {
        initBinding()
        injectDependencies()
    }


    /**
     * Null-safe, so it does nothing while no animator has been created.
     */
    private fun toggleAnimation(enable: Boolean) {
        if (enable) {
            anim?.start()
        } else {
            anim?.cancel()
        }
    }

    private fun injectDependencies() {
        // Fills every @Inject field of this view; none of them may be read before this call
        // returns.
        Injector.getInjector().inject(this)
    }

    private fun initBinding() {
        // Attaching to this ConstraintLayout makes the inflated layout the card's own content.
        binding = ProfileDetailsDrCardBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Exposes the view model to the data-binding expressions of the card layout.
     */
    private fun bindViewModel() {
        binding.setViewModel(viewModel)
        reset()
    }


    private fun reset() {
    }

    private var activityRef: WeakReference<Activity>? = null

    /**
     * Must be called before setProfile. The activity is held through a WeakReference, so dialogs
     * and navigation do not keep it alive. A null activity leaves any earlier reference in place;
     * if none was ever stored, every activity-based action skips silently.
     */
    fun bind(context: Activity?, journey: EventJourney) {
        binding.setCallback(this)
        if (context != null) {
            this.activityRef = WeakReference(context)
        }
        bindViewModel()
        // The same journey goes to the view model and to this card, so view-model events and album
        // navigation carry one value.
        viewModel.setEventJourney(journey)
        eventJourney = journey
    }

    /**
     * Keeps the profile for local lookups and hands it to the view model. It also registers the
     * profile id with the relationship presenter under a MetaKey built from eventJourney, which
     * bind must already have set.
     */
    fun setProfile(profile: Profile) {
        currentProfile = profile
        viewModel.bindProfile(profile)
        relationshipViewModel.setProfile(profile.id, MetaKey(eventJourney))
    }


    /**
     * Applied for ProfileUpdate states. Only sections that differ by equals are re-bound, while
     * card state and photo details are always set again and overlays are always rebuilt. Unlike
     * setVariables, it does not refresh the online indicator.
     */
    private fun updateProfile(oldProfile: Profile, newProfile: Profile) {
        if (oldProfile.verification != newProfile.verification) {
            binding.setVerification(newProfile.verification)
        }
        if (oldProfile.basic != newProfile.basic) {
            binding.setBasic(newProfile.basic)
        }
        if (oldProfile.chatDetails != newProfile.chatDetails) {
            binding.setChatDetails(newProfile.chatDetails)
        }
        if (oldProfile.briefInfo != newProfile.briefInfo) {
            binding.setBriefInfo(newProfile.briefInfo)
        }
        binding.setCardState(viewModel.getState().value)
        binding.setPhotoDetails(newProfile.photoDetails)

        // Clears both overlay containers first, so a message left from an earlier state cannot sit
        // beside the new one.
        hideOverlays()
        // An account-level hidden flag wins over the contact status. Otherwise contactStatus is
        // upper-cased and compared with RelationshipStatus names, so "member_declined" selects
        // showDeclinedState. An unmatched status shows no status overlay.
        when {
            isProfileHidden(newProfile) ->
                showHiddenState(newProfile.basic.displayName, newProfile.basic.isMale)

            else ->
                when (newProfile.contactStatus.uppercase()) {
                    RelationshipStatus.MEMBER_CANCELLED.name ->
                        showCancelledInvitationState()

                    RelationshipStatus.MEMBER_DECLINED.name ->
                        showDeclinedState((newProfile.basic.isMale))

                    RelationshipStatus.MEMBER_BLOCKED.name ->
                        showBlockedState()

                    RelationshipStatus.PROFILE_DECLINED.name ->
                        showDeclinedByProfile((newProfile.basic.isMale))

                    RelationshipStatus.PROFILE_CANCELLED.name ->
                        showCancelledByProfile((newProfile.basic.isMale))

                    RelationshipStatus.PROFILE_HIDDEN.name ->
                        showHiddenState(newProfile.basic.displayName, newProfile.basic.isMale)

                    // The filtered-out message appears only while the FOC use case reports
                    // disabled; when it is enabled, this status leaves the overlay empty.
                    RelationshipStatus.MEMBER_FILTERED_CONTACTED.name -> {
                        if (!focUsecase.isEnabled()) {
                            showFilteredOutState(newProfile.basic.displayName)
                        }
                    }

                    else -> {
                        // no-op
                    }
                }
        }
        // Runs after the status chosen above. Scene.enter replaces the status container's content,
        // so when ignored is true its message replaces any status message. The hidden overlay
        // lives in a separate container and stays.
        showIgnoredState(newProfile.relationshipActions.ignored, newProfile.basic.isMale)
    }

    /**
     * Reads the account's hidden flag, which the overlay selection checks before the contact
     * status.
     */
    private fun isProfileHidden(newProfile: Profile) = newProfile.account.hidden

    /**
     * Acts only when ignored is true; when it is false, the containers stay as hideOverlays left
     * them.
     */
    private fun showIgnoredState(ignored: Boolean, isMale: Boolean) {
        if (ignored) {
            this.binding.flStatusOverlay.visibility = View.VISIBLE
            // Inflated with the photo-request container as parent only for layout params and not
            // attached to it. The Scene then puts the view into the status overlay. The other
            // overlay builders below follow the same pattern.
            val binding = PhotoRequestLayoutBinding.inflate(LayoutInflater.from(context), this.binding.flPhotoRequest, false)
            binding.btnMessage.text =
                if (isMale)
                    context.getString(R.string.member_ignored_him)
                else
                    context.getString(R.string.member_ignored_her)
            Scene(this.binding.flStatusOverlay, binding.root).enter()
        }
    }

    /**
     * When Online, creates the pulse animator once, with a 2 dp border, and starts it. For any
     * other status, draws a static border, whose style depends on whether the status is Offline,
     * then fully tears the animator down so the next Online state builds a new one.
     */
    private fun updateOnlineStatus(chatStatus: ChatStatus) {
        if (chatStatus == ChatStatus.Online) {
            if (anim == null) {
                anim = PulseBorderAnimator.createPulseAnimator(binding.tvOnlinestatus, dpToPx(2f))
            }
            toggleAnimation(true)
        } else {
            PulseBorderAnimator.applyStaticBorder(binding.tvOnlinestatus, chatStatus == ChatStatus.Offline, dpToPx(2f))
            toggleAnimation(false)
            // Listeners are removed before the reference is dropped, so the discarded animator no
            // longer updates the view.
            anim?.removeAllUpdateListeners()
            anim?.cancel()
            anim = null
        }
    }


    // The card handles the state itself unless the external listener consumes it.
    private fun handleAction(it: ProfileCardState) {
        // With no listener set, the state counts as not handled.
        val handled = profileCardActionListener?.onActionStateReceived(it) ?: false
        if (!handled) {
            // States without a branch here, such as the ShowReportMisuseState sent by
            // reportProfile, take effect only if the external listener consumed them.
            when (it) {
                is YouAndThemState -> {
                    showVerificationDialog(it.gender, it.matches)
                }

                is ShowTooltipEvent -> {
                    showVerificationTooltip(it.items)
                }

                is ShowAlbumEvent ->
                    openPhotoAlbum(it.images)

                is ShowGamificationEvent ->
                    showAlbumGamification(it.images)

                is ShowMenuEvent ->
                    showProfileOptions(it.menus)

                is ShowMaskEvent2 ->
                    showMaskOverlay(it.data)

                is ShowMaskEvent ->
                    setIconVisible(it.visible)

                is ErrorState2 ->
                    showAlertDialog(it.title, it.msg)

                is PhotoRequestSuccessState ->
                    showAlertDialog(it.title, it.msg)

                is HiddenState ->
                    hideMask()

                is ShowChatEvent ->
                    openPrivateChat(it.data)

                is ShowAddPhotoFirstState ->
                    showAddPhotoDialog(it.title, it.msg, it.data)

                else -> {
                    // no-op
                }
            }
        }
    }

    /**
     * The positive button turns the view model's data map into a Bundle and opens MyPhotosActivity
     * with it; the negative button only dismisses the dialog.
     */
    private fun showAddPhotoDialog(title: String, msg: String, data: Map<String, Any?>) {
        AlertDialog.Builder(
            context
        )
            .setTitle(title)
            .setMessage(msg)
            .setNegativeButton(context.getString(R.string.cta_event_cancel), null)
            .setPositiveButton(context.getString(R.string.cta_event_add_photo)) { _, _ ->
                openMyPhotos(data.toBundle())
            }
            .show()
    }

    /**
     * Starts the activity from the weakly held activity; if that activity is gone or was never
     * set, nothing happens.
     */
    private fun openMyPhotos(bundle: Bundle) {
        activityRef?.apply {
            get()?.let {
                val intent = Intent(it, MyPhotosActivity::class.java).apply {
                    this.putExtras(bundle)
                }
                it.startActivity(intent)
            }
        }
    }

    /**
     * Starts the chat from the view's own context rather than the weakly held activity, with the
     * data map carried as extras.
     */
    private fun openPrivateChat(data: Map<String, Any?>) {
        val intent = Intent(context, PrivateChatActivity::class.java)
        intent.putExtras(data.toBundle())
        context.startActivity(intent)

    }

    /**
     * Counterpart of showMaskOverlay, reached through HiddenState; it empties the mask container
     * and collapses it.
     */
    private fun hideMask() {
        binding.flContainerMask.removeAllViews()
        binding.flContainerMask.visibility = View.GONE
    }

    /**
     * Resets both overlay containers and passes 90 to setGuidelineLayoutParams. showHiddenState,
     * showBlockedState, showCancelledByProfile and showDeclinedByProfile pass 28 afterwards, while
     * the other states keep 90.
     */
    private fun hideOverlays() {
        this.binding.flStatusOverlay.removeAllViews()
        this.binding.flHiddenOverlay.removeAllViews()
        this.binding.flStatusOverlay.visibility = View.GONE
        this.binding.flHiddenOverlay.visibility = View.GONE
        setGuidelineLayoutParams(90)
    }

    /**
     * Reached for PhotoShownNavigation; it empties the photo-request panel and collapses it.
     */
    private fun hidePhotoArea() {
        this.binding.flPhotoRequest.removeAllViews()
        this.binding.flPhotoRequest.visibility = View.GONE
    }

    /**
     * Applied for ProfileLoaded. It binds every section without comparing, selects overlays by the
     * same rules as updateProfile, and also refreshes the online indicator.
     */
    private fun setVariables(profile: Profile) {
        binding.setVerification(profile.verification)
        binding.setBasic(profile.basic)
        binding.setChatDetails(profile.chatDetails)
        binding.setBriefInfo(profile.briefInfo)
        binding.setCardState(viewModel.getState().value)
        binding.setPhotoDetails(profile.photoDetails)

        hideOverlays()
        when {
            isProfileHidden(profile) ->
                showHiddenState(profile.basic.displayName, profile.basic.isMale)

            else ->
                when (profile.contactStatus.uppercase()) {
                    RelationshipStatus.MEMBER_CANCELLED.name ->
                        showCancelledInvitationState()

                    RelationshipStatus.MEMBER_DECLINED.name ->
                        showDeclinedState((profile.basic.isMale))

                    RelationshipStatus.MEMBER_BLOCKED.name ->
                        showBlockedState()

                    RelationshipStatus.PROFILE_DECLINED.name ->
                        showDeclinedByProfile((profile.basic.isMale))

                    RelationshipStatus.PROFILE_CANCELLED.name ->
                        showCancelledByProfile((profile.basic.isMale))

                    RelationshipStatus.PROFILE_HIDDEN.name ->
                        showHiddenState(profile.basic.displayName, profile.basic.isMale)

                    RelationshipStatus.MEMBER_FILTERED_CONTACTED.name -> {
                        if (!focUsecase.isEnabled()) {
                            showFilteredOutState(profile.basic.displayName)
                        }
                    }
                    else -> {}
                }
        }
        showIgnoredState(profile.relationshipActions.ignored, profile.basic.isMale)
        // The ChatStatus from iconStatus() decides between the pulse animation and a static
        // border.
        updateOnlineStatus(profile.chatDetails.iconStatus())
    }

    /**
     * The mask is built fresh each time, and Scene.enter replaces any mask already in the
     * container. The layout receives the view model and the data map, and tapping the mask root
     * reveals its inner maskOverlay view.
     */
    private fun showMaskOverlay(
        data: Map<String, String>
    ) {
        binding.flContainerMask.visibility = View.VISIBLE
        val maskBinding =
            ContainerMaskBinding.inflate(
                LayoutInflater.from(context),
                binding.flContainerMask,
                false
            )
        maskBinding.setViewModel(viewModel)
        maskBinding.setData(data)
        maskBinding.root.setOnClickListener {
            maskBinding.maskOverlay.visibility = View.VISIBLE
        }
        Scene(binding.flContainerMask, maskBinding.root).enter()
    }

    /**
     * Needs an AppCompatActivity for its fragment manager and is skipped otherwise. The title uses
     * the first name when present and falls back to the display name.
     */
    private fun showAlbumGamification(data: List<String>) {
        val activity = activityRef?.get()
        if (activity != null && activity is AppCompatActivity) {
            AlbumGamificationFragment.show(
                (activity).supportFragmentManager,
                currentProfile.basic.firstName ?: currentProfile.basic.displayName,
                data
            )
        }
    }

    /**
     * Passes menuListener, so the action string chosen in the bottom sheet comes back to
     * handleMenuAction. Like the gamification sheet, it is skipped without an AppCompatActivity.
     */
    private fun showProfileOptions(data: List<ProfileMenu>) {
        val activity = activityRef?.get()
        if (activity != null && activity is AppCompatActivity) {
            val optionsMenu = ProfileOptionBottomSheet()
            optionsMenu.showMenu(
                data,
                (activity).supportFragmentManager,
                listener = menuListener
            )
        }
    }

    /**
     * Extras are the image list as a String array, a fixed event location, the mini profile data,
     * tab index 0 and the event journey. The album opens with a scale-in transition from the
     * stored activity, and not at all if that activity is gone.
     */
    private fun openPhotoAlbum(data: List<String>) {
        val miniProfile = currentProfile.toMiniData()
        val intent = Intent(context, AlbumActivity::class.java).apply {
            putExtra("Image_array", data.toTypedArray())
            putExtra("event_loc", "photo-profile")
            putExtra("cardMiniData", miniProfile)
            putExtra("tabSelectedCount", 0)
            BaseFragment.putEventJourney(this, eventJourney)
        }

        activityRef?.get()?.startActivity(intent)
        activityRef?.get()?.overridePendingTransition(
            R.anim.animate_scale_in_fade_in,
            android.R.anim.fade_out
        )
    }


    /**
     * Held as a function value, so the bottom sheet can report the chosen action without knowing
     * about this card.
     */
    val menuListener: (String) -> Unit = { action: String -> handleMenuAction(action) }
    /**
     * cancel, remind and decline go to the relationship presenter, while report and block start
     * the misuse flow. Any other string, such as a custom menu key, is forwarded to
     * viewModel.handleActionType.
     */
    private fun handleMenuAction(action: String) {
        when (action) {
            "cancel" -> relationshipViewModel.cancel()
            "remind" -> relationshipViewModel.remind()
            "report" -> reportProfile(
                ReportMisuseDialog.getReportMisuseParams(
                    BlockRequest(
                        currentProfile.basic.displayName
                    )
                )
            )
            "block" -> confirmBlock()
            "decline" -> relationshipViewModel.decline()
            else -> viewModel.handleActionType(action)
        }
    }

    /**
     * Shows the block dialog from the stored activity and skips it if that activity is gone.
     * Confirming routes block params through reportProfile. Declining still sends a "block" action
     * with the same params to the view model, with false and an empty string as its last
     * arguments.
     */
    private fun confirmBlock() {
        // Captured now, so the decline branch uses the profile shown when the dialog opened, while
        // the confirm branch reads currentProfile when the callback fires.
        val profile = currentProfile
        val blockCheck = object :
            BooleanClickListener() {

            override fun onConfirmed(confirmed: Boolean) {
                when (confirmed) {
                    true -> reportProfile(ReportMisuseDialog.getBlockParams(BlockRequest(currentProfile.basic.displayName)))
                    else -> viewModel.handleAction(
                        "block",
                        ReportMisuseDialog.getBlockParams(BlockRequest(profile.basic.displayName)),
                        false,
                        ""
                    )
                }
            }
        }

        activityRef?.get()?.let { ReportMisuseDialog.createBlockDialog(it, null, blockCheck).show() }
    }

    /**
     * Wraps the params in a ShowReportMisuseState and routes it through handleAction, so the
     * external listener sees it first.
     */
    private fun reportProfile(params: Map<String, String>) {
        handleAction(ShowReportMisuseState(currentProfile.id, params))
    }

    /**
     * Fills both an above-anchor and a below-anchor Balloon with up to four lines. When the name
     * view's y coordinate is at or above the app bar height, for example y 40 against a height of
     * 150, the tooltip shows below the verification icon; otherwise it shows above it.
     */
    private fun showVerificationTooltip(data: List<String>) {
        val ssbTopBalloon: Balloon = BalloonUtils.getCustomListBalloonForVerificationTop(context)
        val ssbBottomBalloon: Balloon = BalloonUtils.getCustomListBalloonForVerificationBottom(context)
        // The range 0..size-1 covers every index; an empty list gives an empty range, so both
        // balloons keep their default content.
        for (index in 0..data.size - 1) {
            setTooltipItem(ssbTopBalloon, index, data)
            setTooltipItem(ssbBottomBalloon, index, data)
        }
        val location = BalloonUtils.getViewLocationCoordinates(this.binding.tvName)
        Utils.showLog("ProfileCardView2 X " + location[0] + " Y " + location[1])
        when {
            // Casting context to Activity requires the card to be inflated with an Activity
            // context; any other context makes the cast throw.
            location[1] <= BalloonUtils.getAppBarSizeAsPerDisplay(context as Activity) -> {
                ssbBottomBalloon.showAlignBottom(binding.ivVerification)
                BalloonUtils.handleToolTipDismiss(context, ssbBottomBalloon)
            }
            else -> {
                ssbTopBalloon.showAlignTop(binding.ivVerification)
                BalloonUtils.handleToolTipDismiss(context, ssbTopBalloon)
            }
        }
    }

    /**
     * Maps indexes 0 to 3 onto the four fixed TextViews in the balloon layout and makes that line
     * visible. Index 4 and above match no branch and are dropped, so at most four items appear.
     */
    private fun setTooltipItem(balloon: Balloon, index: Int, data: List<String>) {
        val view = balloon.getContentView()
        val title1: TextView = view.findViewById(R.id.tv_verification1)
        val title2: TextView = view.findViewById(R.id.tv_verification2)
        val title3: TextView = view.findViewById(R.id.tv_verification3)
        val title4: TextView = view.findViewById(R.id.tv_verification4)
        when (index) {
            0 -> {
                title1.text = data.get(index)
                title1.visibility = View.VISIBLE
            }
            1 -> {
                title2.text = data.get(index)
                title2.visibility = View.VISIBLE
            }
            2 -> {
                title3.text = data.get(index)
                title3.visibility = View.VISIBLE
            }
            3 -> {
                title4.text = data.get(index)
                title4.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden icon frees its space in the layout.
     */
    fun setIconVisible(visible: Boolean) {
        this.binding.ivIcon.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * Uses the hidden overlay container, which is separate from the status container, and formats
     * the display name into a gendered string.
     */
    private fun showHiddenState(memberName: String, isMale: Boolean) {
        this.binding.flHiddenOverlay.visibility = VISIBLE
        val binding = PhotoRequestLayoutBinding.inflate(LayoutInflater.from(context), this.binding.flPhotoRequest, false)
        binding.btnMessage.text =
            if (isMale)
                context.getString(R.string.he_has_hidden_profile, memberName)
            else
                context.getString(R.string.she_has_hidden_profile, memberName)
        Scene(this.binding.flHiddenOverlay, binding.root).enter()
        setGuidelineLayoutParams(28)
    }

    private fun showFilteredOutState(
        memberName: String
    ) {
        this.binding.flStatusOverlay.visibility = VISIBLE
        val binding = PhotoRequestLayoutBinding.inflate(LayoutInflater.from(context), this.binding.flPhotoRequest, false)
        binding.btnMessage.text =
            context.getString(R.string.has_filtered_you_out, memberName)
        Scene(this.binding.flStatusOverlay, binding.root).enter()
    }

    /**
     * Panel for PhotoSentState; the layout receives isMale and a gendered "you sent a photo
     * request" message.
     */
    private fun showPhotoRequestSent(isMale: Boolean) {
        this.binding.flPhotoRequest.visibility = VISIBLE
        val binding = PhotoRequestBinding.inflate(LayoutInflater.from(context), this.binding.flPhotoRequest, false)
        binding.setIsMale(isMale)
        binding.setMessage(
            if (isMale)
                context.getString(R.string.you_sent_him_photo_request)
            else
                context.getString(R.string.you_sent_her_photo_request)
        )
        Scene(this.binding.flPhotoRequest, binding.root).enter()
    }

    /**
     * Panel for ShowPhotoVisibleOnAcceptState. It formats currentProfile's display name into the
     * message, so setProfile must have run first.
     */
    private fun showPhotoRequestSentToProfile(isMale: Boolean) {
        this.binding.flPhotoRequest.visibility = VISIBLE
        val binding = PhotoRequestSentBinding.inflate(LayoutInflater.from(context), this.binding.flPhotoRequest, false)
        binding.setMessage(
            if (isMale)
                context.getString(R.string.you_sent_her_photo_request_his, currentProfile.basic.displayName)
            else
                context.getString(R.string.you_sent_her_photo_request_her, currentProfile.basic.displayName)
        )
        Scene(this.binding.flPhotoRequest, binding.root).enter()
    }

    /**
     * Panel for ShowPhotoVisibleToPremiumState. The view model and data map are bound, so the
     * layout's own bindings can act on them.
     */
    private fun showVisibleToPremium(
        isMale: Boolean,
        data: Map<String, String>
    ) {
        this.binding.flPhotoRequest.visibility = VISIBLE
        val binding = VisibleToPremiumBinding.inflate(LayoutInflater.from(context), this.binding.flPhotoRequest, false)
        binding.setMessage(
            if (isMale)
                context.getString(R.string.visible_to_premium_matches_his, currentProfile.basic.displayName)
            else
                context.getString(R.string.visible_to_premium_matches_her, currentProfile.basic.displayName)
        )
        binding.setViewModel(viewModel)
        binding.setData(data)
        Scene(this.binding.flPhotoRequest, binding.root).enter()
    }

    /**
     * Like the hidden-profile state, it uses the hidden overlay container and passes 28.
     */
    private fun showBlockedState() {
        this.binding.flHiddenOverlay.visibility = VISIBLE
        val binding = PhotoRequestLayoutBinding.inflate(LayoutInflater.from(context), this.binding.flPhotoRequest, false)
        binding.btnMessage.text =
            context.getString(R.string.you_blocked_this_profile)
        Scene(this.binding.flHiddenOverlay, binding.root).enter()
        setGuidelineLayoutParams(28)
    }

    /**
     * Status message for the member's own cancelled invitation; no guideline value is passed, so
     * the 90 from hideOverlays stands.
     */
    private fun showCancelledInvitationState() {
        this.binding.flStatusOverlay.visibility = VISIBLE
        val binding = PhotoRequestLayoutBinding.inflate(LayoutInflater.from(context), this.binding.flPhotoRequest, false)
        binding.btnMessage.text =
            context.getString(R.string.you_cancelled_your_invitation)
        Scene(this.binding.flStatusOverlay, binding.root).enter()
    }


    /**
     * Uses the status container but also passes 28, like showDeclinedByProfile.
     */
    private fun showCancelledByProfile(isMale: Boolean) {
        this.binding.flStatusOverlay.visibility = VISIBLE
        val binding = PhotoRequestLayoutBinding.inflate(LayoutInflater.from(context), this.binding.flPhotoRequest, false)
        binding.btnMessage.text =
            if (isMale)
                context.getString(R.string.he_cancelled_his_invitation)
            else
                context.getString(R.string.she_cancelled_her_invitation)
        Scene(this.binding.flStatusOverlay, binding.root).enter()
        setGuidelineLayoutParams(28)
    }


    /**
     * Gendered message for the member having declined; the 90 from hideOverlays stands.
     */
    private fun showDeclinedState(isMale: Boolean) {
        this.binding.flStatusOverlay.visibility = VISIBLE
        val binding = PhotoRequestLayoutBinding.inflate(LayoutInflater.from(context), this.binding.flPhotoRequest, false)
        binding.btnMessage.text =
            if (isMale)
                context.getString(R.string.you_declined_his_invitation)
            else
                context.getString(R.string.you_declined_her_invitation)
        Scene(this.binding.flStatusOverlay, binding.root).enter()
    }

    private fun showDeclinedByProfile(isMale: Boolean) {
        this.binding.flStatusOverlay.visibility = VISIBLE
        val binding = PhotoRequestLayoutBinding.inflate(LayoutInflater.from(context), this.binding.flPhotoRequest, false)
        binding.btnMessage.text =
            if (isMale)
                context.getString(R.string.he_declined_your_invitation_to_connect)
            else
                context.getString(R.string.she_declined_your_invitation_to_connect)
        Scene(this.binding.flStatusOverlay, binding.root).enter()
        setGuidelineLayoutParams(28)
    }

    /**
     * Reached for PhotoPendingState. PhotoComingSoonState leads to showPhotoNotAdded instead.
     */
    private fun showPhotoComingSoon(isMale: Boolean) {
        this.binding.flPhotoRequest.visibility = VISIBLE
        val binding = PhotoRequestBinding.inflate(LayoutInflater.from(context), this.binding.flPhotoRequest, false)
        binding.setIsMale(isMale)
        binding.setMessage(context.getString(R.string.photo_coming_soon))
        Scene(this.binding.flPhotoRequest, binding.root).enter()


    }

    /**
     * Reached for PhotoComingSoonState. It reveals the request button, which sends "requestPhoto"
     * to the view model.
     */
    private fun showPhotoNotAdded(isMale: Boolean) {
        this.binding.flPhotoRequest.visibility = VISIBLE
        val binding = PhotoRequestBinding.inflate(LayoutInflater.from(context), this.binding.flPhotoRequest, false)
        binding.setIsMale(isMale)
        binding.setMessage(context.getString(R.string.photo_not_added))
        binding.btnRequestPhoto.visibility = View.VISIBLE
        binding.setViewModel(viewModel)
        binding.btnRequestPhoto.setOnClickListener { viewModel.handleActionType("requestPhoto") }
        Scene(this.binding.flPhotoRequest, binding.root).enter()
    }

    /**
     * Reached for YouAndThemState, with its gender string and match list.
     */
    private fun showVerificationDialog(gender: String, data: List<String>) {
        VerificationListDialog(context, gender, data).show()
    }

    /**
     * Dialog with a single dismiss-only button, used for both ErrorState2 and
     * PhotoRequestSuccessState.
     */
    private fun showAlertDialog(title: String, body: String) {
        val builder = AlertDialog.Builder(context)

        builder.setTitle(title)
            .setMessage(body)
            .setNegativeButton("OK", null)
            .show()
    }

    private fun setGuidelineLayoutParams(margin: Int) {
    }


    /**
     * Changes the card's own layout height, not an image view's. layoutParams is null until the
     * card has a parent, so this must be called after the card is added.
     */
    fun setImageHeight(height: Int) {
        layoutParams.height = height
    }


    /**
     * Case-insensitive comparison, so "Male" gives MALE; any other stored value, such as "F",
     * gives FEMALE.
     */
    private fun getGender(): GenderEnum {
        val memberGender = preferenceHelper.getMemberInfo().gender
        return if (memberGender.lowercase() == GenderEnum.MALE.toString().lowercase()) {
            GenderEnum.MALE
        } else {
            GenderEnum.FEMALE
        }
    }

    /**
     * These ProfileCardData callbacks only toggle the progress bar; onSuccess and onError both
     * hide it.
     */
    override fun onLoading() {
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun onSuccess() {
        binding.progressBar.visibility = View.GONE
    }

    override fun onError() {
        binding.progressBar.visibility = View.GONE
    }

    fun setInitialized(isInitialized: Boolean) {

    }

    /**
     * observeForever ignores lifecycles, so each observer added here stays registered until
     * onDetachedFromWindow removes it. Attach and detach must stay paired.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewModel.photoState.observeForever(this.profileStateObserver)
        viewModel.getNavigation().observeForever(this.photoRequestStateObserver)
        viewModel.getState().observeForever(this.actionObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewModel.photoState.removeObserver(this.profileStateObserver)
        viewModel.getNavigation().removeObserver(this.photoRequestStateObserver)
        viewModel.getState().removeObserver(this.actionObserver)
        // Tears the animator down the same way as the non-Online branch of updateOnlineStatus; any
        // exception is printed and swallowed, so detaching finishes.
        try {
            anim?.removeAllUpdateListeners()
            anim?.cancel()
            anim = null
        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    /**
     * Null states are skipped. ProfileLoaded runs a full bind and ProfileUpdate a bind of changed
     * sections. The profile fields are cast to Profile, so any other type throws
     * ClassCastException.
     */
    private val profileStateObserver =
        Observer<ProfileCardUiState> { state ->
            state?.apply {
                when (this) {
                    is ProfileLoaded -> setVariables(this.profile as Profile)
                    is ProfileUpdate -> updateProfile(this.oldProfile as Profile, this.newProfile as Profile)
                }
            }
        }

    private val photoRequestStateObserver =
        Observer<ProfileCardNavigation> { state ->
            state?.apply {
                // The check uses equals, so an equal state does nothing.
                // currentPhotoRequestViewState is updated for every new state, including those
                // that fall into the no-op branch.
                if (this != currentPhotoRequestViewState) {
                    when (this) {
                        is PhotoComingSoonState ->
                            showPhotoNotAdded(this.isMale)
                        is ShowPhotoVisibleOnAcceptState ->
                            showPhotoRequestSentToProfile(this.isMale)
                        is ShowPhotoVisibleToPremiumState ->
                            showVisibleToPremium(this.isMale, this.data)
                        is PhotoPendingState ->
                            showPhotoComingSoon(this.isMale)
                        is PhotoSentState ->
                            showPhotoRequestSent(this.isMale)
                        // Matched by equality against a value rather than by a type check.
                        PhotoShownNavigation ->
                            hidePhotoArea()
                        else -> {
                            // no-op
                        }
                    }
                    currentPhotoRequestViewState = this
                }
            }
        }

    /**
     * Each action state is handled first, then clearState is called on the view model; handling
     * always comes before the clear.
     */
    private val actionObserver =
        Observer<ProfileCardState> { state ->
            state?.apply {
                handleAction(this)
                viewModel.clearState()
            }
        }
}
