/*
 * Shows one profile as a card and keeps it in step with LiveData streams from an injected options
 * view model. Call bind() before setProfile(), because setProfile() reads the eventJourney that
 * bind() stores. Each time the card is attached to a window it registers three observers. Loaded
 * or updated profiles go to setVariables or updateProfileChanges. Photo-request navigation states
 * pick the photo overlay. One-shot action states go through dispatchViewEvent, which first offers
 * each state to an outside listener and otherwise opens dialogs, menus or activities. Those
 * navigation helpers share the weakly held activity, the current profile and the single tracked
 * dialog.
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
import com.zalvara.android.ui.inbox.expiring.ExpiringInterestProfileDetailUseCase
import com.zalvara.android.ui.inbox.expiring.getExpiringDaysLeft
import com.zalvara.android.ui.inbox.expiring.getExpiringState
import com.zalvara.android.ui.inbox.expiring.setExpiringData
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.photo.MyPhotosActivity
import com.zalvara.android.ui.profile.detail.BaseProfileDetailFragment2
import com.zalvara.android.ui.profile.detail.data.ChatStatus
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.isRvGated
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.profile.photo_album.AlbumActivity
import com.zalvara.android.utils.Utils
import com.zalvara.android.utils.extensions.dpToPx
import com.zalvara.android.utils.extensions.toBundle
import com.zalvara.android.utils.tool_tip.BalloonUtils
import com.skydoves.balloon.Balloon
import com.telishaadi.android.R
import databinding.ContainerMaskBinding
import databinding.PhotoRequestBinding
import databinding.PhotoRequestStatusBinding
import databinding.PhotoSentBinding
import databinding.ProfileDetailsCardBinding
import databinding.VisibleToPremiumBinding
import app.chat.di.Injector
import listdialog.ListDialog
import app.chat.dialog.EventJourney
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import app.injection.ProfileCardData
import app.chat.listener.ActionStateListener
import app.chat.block.ErrorState2
import app.chat.listener.HiddenState
import profilecard.HideOptionsState
import app.chat.listener.NoBlockState
import app.chat.listener.PhotoComingSoonState
import profilecard.PhotoNotAddedState
import app.chat.listener.PhotoPendingState
import app.chat.listener.PhotoRequestSuccessState
import app.chat.listener.PhotoSentState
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
import app.chat.listener.ShowPhotoVisibleToPremiumState
import app.chat.listener.ShowReportMisuseState
import profilecard.ShowSinglePhotoState
import app.chat.listener.ShowTooltipEvent
import app.chat.listener.YouAndThemState
import app.chat.listener.PhotoShownNavigation
import foc.FocUseCase
import ui.profile.widget.PulseBorderAnimator
import app.contact.RelationshipRepositoryImpl
import app.relationship.state.RelationshipPresenter
import app.chat.block.BlockRequest
import app.chat.block.BooleanClickListener
import app.chat.block.ReportMisuseDialog
import java.lang.ref.WeakReference
import java.util.Locale
import javax.inject.Inject

class ProfileDetailsCardView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), ProfileCardData {

    @Inject
    lateinit var preferenceHelper: AppPreferenceHelper

    @Inject
    lateinit var repo: RelationshipRepositoryImpl

    @Inject
    @field:Named("whatsappCta") lateinit var whatsappCtaExperiment: ExperimentBucket

    /**
     * Decides whether the expiring-interest coach mark may appear for a profile, and records that
     * it has been shown.
     */
    @Inject
    lateinit var expiringInterestProfileDetailsUseCase: ExpiringInterestProfileDetailUseCase

    /**
     * While isEnabled is true, the MEMBER_FILTERED_CONTACTED status shows no filtered banner.
     */
    @Inject
    lateinit var focUsecase: FocUseCase

    /**
     * Set only by bind(). setProfile() and openAlbum() read it, so calling either before bind()
     * throws UninitializedPropertyAccessException.
     */
    lateinit var eventJourney: EventJourney

    /**
     * Gets the first look at every ProfileCardState in dispatchViewEvent. Returning true stops the
     * card's own handling. While it is null, the card handles everything itself.
     */
    var profileCardActionListener: ActionStateListener<ProfileCardState>? = null


    /**
     * Set by setProfile(). The block, report, album and gamification paths read it, and
     * onError/onSuccess check isInitialized before using it.
     */
    lateinit var currentProfile: Profile

    /* ---------- DATA BINDING ---------- */
    lateinit var binding: ProfileDetailsCardBinding

    /**
     * Stays null unless the fragment passed to bind() implements CoachMarkHost.
     */
    private var viewActionListener: CoachMarkHost? = null
    /**
     * Only the most recent dialog from showSimpleDialog or showPhotoAddDialog is held.
     * dismissDialog closes it when the window goes GONE.
     */
    private var activeDialog: AlertDialog? = null
    /**
     * Held weakly so the card does not keep the activity alive. Helpers that need it do nothing
     * once it is null or cleared.
     */
    private var activityRef: WeakReference<Activity>? = null

    // Actions chosen from the profile options bottom sheet
    val menuListener: (String) -> Unit = { action -> handleAction(action) }


    /**
     * Gets the profile id in setProfile(), and runs the remind, cancel and decline choices from
     * the options menu.
     */
    @Inject
    lateinit var relationshipViewModel: RelationshipPresenter
    /**
     * The three observers are kept as fields so that onDetachedFromWindow can remove the same
     * instances it registered. A fresh lambda would never match.
     */
    private val viewStateObserver = Observer<ProfileCardUiState> { viewState -> onProfileViewStateChanged(viewState) }
    /**
     * Receives photo-overlay navigation states, which are deduplicated against
     * currentPhotoRequestViewState.
     */
    private val photoRequestObserver =
        Observer<ProfileCardNavigation> { navigation -> onPhotoRequestViewStateChanged(navigation) }
    /**
     * Receives one-shot action states, which are cleared in the view model after each dispatch.
     */
    private val profileCardActionObserver =
        Observer<ProfileCardState> { state -> onProfileCardActionChanged(state) }
    /**
     * The last navigation state that was rendered. A repeat equal to it is ignored, so the overlay
     * is not inflated again.
     */
    var currentPhotoRequestViewState: ProfileCardNavigation? = null


    /* ---------- VIEW MODEL ---------- */
    @Inject
    lateinit var viewModel: ProfileOptionsViewModel


    /**
     * The binding must exist before injection completes. Injected code never touches the views
     * during construction, but every later method assumes both steps are done.
     */
    init {
        initBinding()
        injectDependencies()
    }

    private fun injectDependencies() {
        // Fills all @Inject fields of this card from the shared component.
        Injector.component().inject(this)
    }

    private fun initBinding() {
        val layoutInflater = LayoutInflater.from(context)
        // attachToParent is true, so the inflated layout becomes a direct child of this
        // ConstraintLayout.
        binding = ProfileDetailsCardBinding.inflate(layoutInflater, this, true)
    }

    /**
     * ProfileLoaded triggers a full bind and ProfileUpdate triggers a field-by-field diff. Null
     * and any other state are ignored. The payloads are cast to Profile, so any other type throws
     * ClassCastException.
     */
    private fun onProfileViewStateChanged(viewState: ProfileCardUiState?) {
        if (viewState != null) {
            if (viewState is ProfileLoaded) {
                setVariables(viewState.profile as Profile)
            } else if (viewState is ProfileUpdate) {
                updateProfileChanges(viewState.oldProfile as Profile, viewState.newProfile as Profile)
            }
        }
    }

    private fun onPhotoRequestViewStateChanged(navigation: ProfileCardNavigation?) {
        // A state equal to the last handled one is skipped. For example, a second
        // PhotoPendingState carrying the same name and gender does nothing.
        if (navigation != null && navigation != currentPhotoRequestViewState) {
            when (navigation) {
                is PhotoNotAddedState -> showPhotoNotAdded(navigation.isMale)
                is PhotoPendingState ->
                    showPhotoRequestSentWithName(navigation.displayName, navigation.isMale)
                is ShowPhotoVisibleToPremiumState ->
                    showVisibleToPremium(navigation.displayName, navigation.isMale, navigation.data)
                is PhotoComingSoonState -> showComingSoonPhoto(navigation.isMale)
                is PhotoSentState -> showPhotoRequestSent(navigation.isMale)
                // Matched by value rather than with "is", because this state is a single object.
                ShowSinglePhotoState -> showSinglePhoto()
                // No overlay on this card for the other states (photo shown, visible on accept).
                else -> {
                    // States without an overlay clear and collapse the frame, so the previous
                    // overlay does not linger.
                    binding.flPhotoRequest.removeAllViews()
                    binding.flPhotoRequest.visibility = GONE
                }
            }
            // Recorded only after rendering, so the next dedup check compares against what is
            // actually on screen.
            currentPhotoRequestViewState = navigation
        }
    }

    private fun onProfileCardActionChanged(state: ProfileCardState?) {
        if (state != null) {
            // Dispatched before clearing. Clearing stops the same state from being replayed when
            // observeForever hands the current value to a newly registered observer on the next
            // attach.
            dispatchViewEvent(state)
            viewModel.clearState()
        }
    }


    /* --------------------------------------------------------------------- */
    /* Visible action helpers                                                  */
    /* --------------------------------------------------------------------- */

    private fun showSimpleDialog(title: String, msg: String) {
        // Stored so dismissDialog can close it when the window goes GONE.
        activeDialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(msg)
            .setNegativeButton("OK", null)
            .show()
    }

    /**
     * Asks for confirmation before blocking. Confirming sends block parameters through
     * dispatchReportMisuse as a ShowReportMisuseState. Refusing tells the view model "block" with
     * the flag false. The refuse branch uses the profile captured when the dialog opened, while
     * the confirm branch reads currentProfile when the user answers.
     */
    private fun showBlockConfirmation() {
        val userName = currentProfile
        val confirmationCallback = object : BooleanClickListener() {
            override fun onConfirmed(confirmed: Boolean) {
                if (confirmed) {
                    dispatchReportMisuse(
                        ReportMisuseDialog.getBlockParams(BlockRequest(currentProfile.basic.displayName))
                    )
                } else {
                    viewModel.handleAction(
                        "block",
                        ReportMisuseDialog.getBlockParams(BlockRequest(userName.basic.displayName)),
                        false,
                        ""
                    )
                }
            }
        }
        // Needs a live activity. Without one, no dialog appears and neither callback runs.
        activityRef?.get()?.let { activity ->
            ReportMisuseDialog.createBlockDialog(activity, null, confirmationCallback).show()
        }
    }

    /* --------------------------------------------------------------------- */
    /* State overlay layout + helpers                                           */
    /* --------------------------------------------------------------------- */

    private fun showBlockedBanner() {
        // The blocked and hidden banners use flPhotoRequestBlocked, while other status banners use
        // flPhotoRequestStatus.
        binding.flPhotoRequestBlocked.visibility = VISIBLE
        // The layout is inflated against flPhotoRequest only for layout params (attach false).
        // Scene.enter then clears the target frame and adds this root, so each call replaces the
        // frame's previous banner.
        val photoRequestStatus = PhotoRequestStatusBinding.inflate(
            LayoutInflater.from(context), binding.flPhotoRequest, false
        )
        photoRequestStatus.statusButton.text = context.getString(R.string.you_blocked_this_profile)
        Scene(binding.flPhotoRequestBlocked, photoRequestStatus.root).enter()
        setGuidelineLayoutParams(28)
    }

    /**
     * Shown for MEMBER_CANCELLED in the status frame.
     */
    private fun showCancelledBanner() {
        binding.flPhotoRequestStatus.visibility = VISIBLE
        val photoRequestStatus = PhotoRequestStatusBinding.inflate(
            LayoutInflater.from(context), binding.flPhotoRequest, false
        )
        photoRequestStatus.statusButton.text = context.getString(R.string.you_cancelled_your_invitation)
        Scene(binding.flPhotoRequestStatus, photoRequestStatus.root).enter()
    }

    /**
     * Shown for MEMBER_DECLINED. The string follows the other profile's gender.
     */
    private fun showDeclinedBanner(profileIsMale: Boolean) {
        binding.flPhotoRequestStatus.visibility = VISIBLE
        val photoRequestStatus = PhotoRequestStatusBinding.inflate(
            LayoutInflater.from(context), binding.flPhotoRequest, false
        )
        photoRequestStatus.statusButton.text =
            if (profileIsMale) context.getString(R.string.you_declined_his_invitation)
            else context.getString(R.string.you_declined_her_invitation)
        Scene(binding.flPhotoRequestStatus, photoRequestStatus.root).enter()
    }

    /**
     * displayName fills the placeholder in the filtered-out text.
     */
    private fun showFilteredBanner(displayName: String) {
        binding.flPhotoRequestStatus.visibility = VISIBLE
        val photoRequestStatus = PhotoRequestStatusBinding.inflate(
            LayoutInflater.from(context), binding.flPhotoRequest, false
        )
        photoRequestStatus.statusButton.text =
            context.getString(R.string.has_filtered_you_out, displayName)
        Scene(binding.flPhotoRequestStatus, photoRequestStatus.root).enter()
    }

    /**
     * Used both for an account hidden flag and for the PROFILE_HIDDEN status. It shares the
     * blocked frame, so it replaces a blocked banner.
     */
    private fun showHiddenBanner(displayName: String, profileIsMale: Boolean) {
        binding.flPhotoRequestBlocked.visibility = VISIBLE
        val photoRequestStatus = PhotoRequestStatusBinding.inflate(
            LayoutInflater.from(context), binding.flPhotoRequest, false
        )
        photoRequestStatus.statusButton.text =
            if (profileIsMale) context.getString(R.string.he_has_hidden_profile, displayName)
            else context.getString(R.string.she_has_hidden_profile, displayName)
        Scene(binding.flPhotoRequestBlocked, photoRequestStatus.root).enter()
        setGuidelineLayoutParams(28)
    }

    /**
     * Runs on HiddenState and removes whatever showMaskOverlay put in the mask frame.
     */
    private fun hideContainerMask() {
        binding.flContainerMask.removeAllViews()
        binding.flContainerMask.visibility = GONE
    }

    /**
     * Runs at the start of every full bind or update, so banners from an earlier status never
     * survive a status change.
     */
    private fun hidePhotoRequestLayers() {
        binding.flPhotoRequestStatus.removeAllViews()
        binding.flPhotoRequestBlocked.removeAllViews()
        binding.flPhotoRequestStatus.visibility = GONE
        binding.flPhotoRequestBlocked.visibility = GONE
        setGuidelineLayoutParams(90)
    }

    /**
     * Shows the single-photo frame and removes any photo-request overlay.
     */
    private fun showSinglePhoto() {
        binding.flImageViewSinglePhoto.visibility = VISIBLE
        binding.flPhotoRequest.removeAllViews()
        binding.flPhotoRequest.visibility = GONE
    }

    /**
     * The mask layout is bound to the view model and the event's data. Tapping the card's root
     * reveals maskOverlay, and nothing here hides it again.
     */
    private fun showMaskOverlay(data: Map<String, String>) {
        binding.flContainerMask.visibility = VISIBLE
        val containerMask = ContainerMaskBinding.inflate(
            LayoutInflater.from(context), binding.flContainerMask, false
        )
        containerMask.setViewModel(viewModel)
        containerMask.setData(data)
        containerMask.root.setOnClickListener { _ ->
            containerMask.maskOverlay.visibility = VISIBLE
        }
        Scene(binding.flContainerMask, containerMask.root).enter()
    }

    private fun showComingSoonPhoto(isMale: Boolean) {
        // Clears the current image so a previous photo does not show behind the overlay.
        binding.ivPhoto.setImageDrawable(null)
        binding.flPhotoRequest.visibility = VISIBLE
        val photoRequest = PhotoRequestBinding.inflate(
            LayoutInflater.from(context), binding.flPhotoRequest, false
        )
        photoRequest.setMale(isMale)
        photoRequest.setMessage(context.getString(R.string.photo_coming_soon))
        Scene(binding.flPhotoRequest, photoRequest.root).enter()
    }

    /**
     * The only photo overlay with a visible action button, wired to the view model. It also hides
     * the single-photo frame.
     */
    private fun showPhotoNotAdded(isMale: Boolean) {
        binding.flImageViewSinglePhoto.visibility = GONE
        binding.flPhotoRequest.visibility = VISIBLE
        val photoRequest = PhotoRequestBinding.inflate(
            LayoutInflater.from(context), binding.flPhotoRequest, false
        )
        photoRequest.setMale(isMale)
        photoRequest.setMessage(context.getString(R.string.photo_not_added))
        photoRequest.actionButton.visibility = VISIBLE
        photoRequest.setViewModel(viewModel)
        Scene(binding.flPhotoRequest, photoRequest.root).enter()
    }

    /**
     * Clears the photo and picks the him/her message from isMale.
     */
    private fun showPhotoRequestSent(isMale: Boolean) {
        binding.ivPhoto.setImageDrawable(null)
        binding.flPhotoRequest.visibility = VISIBLE
        val photoRequest = PhotoRequestBinding.inflate(
            LayoutInflater.from(context), binding.flPhotoRequest, false
        )
        photoRequest.setMale(isMale)
        photoRequest.setMessage(
            if (isMale) context.getString(R.string.you_sent_him_photo_request)
            else context.getString(R.string.you_sent_her_photo_request)
        )
        Scene(binding.flPhotoRequest, photoRequest.root).enter()
    }

    /**
     * Uses the photo-sent layout and puts displayName in the message. isMale selects between the
     * two name-bearing strings.
     */
    private fun showPhotoRequestSentWithName(displayName: String, isMale: Boolean) {
        binding.flPhotoRequest.visibility = VISIBLE
        val photoRequest = PhotoSentBinding.inflate(
            LayoutInflater.from(context), binding.flPhotoRequest, false
        )
        photoRequest.setMessage(
            if (isMale) context.getString(R.string.you_sent_her_photo_request_his, displayName)
            else context.getString(R.string.you_sent_her_photo_request_her, displayName)
        )
        Scene(binding.flPhotoRequest, photoRequest.root).enter()
    }

    /**
     * The title names the profile. The view model and data map are bound so the layout can act on
     * them.
     */
    private fun showVisibleToPremium(displayName: String, isMale: Boolean, data: Map<String, String>) {
        binding.flPhotoRequest.visibility = VISIBLE
        val visibleToPremium = VisibleToPremiumBinding.inflate(
            LayoutInflater.from(context), binding.flPhotoRequest, false
        )
        visibleToPremium.setTitle(
            if (isMale) context.getString(R.string.visible_to_premium_matches_his, displayName)
            else context.getString(R.string.visible_to_premium_matches_her, displayName)
        )
        visibleToPremium.setViewModel(viewModel)
        visibleToPremium.setData(data)
        Scene(binding.flPhotoRequest, visibleToPremium.root).enter()
    }

    /* --------------------------------------------------------------------- */
    /* Navigation helpers                                                      */
    /* --------------------------------------------------------------------- */

    private fun showOptionsMenu(options: List<ProfileMenu>) {
        (activityRef?.get() as? AppCompatActivity)?.let { act ->
            ProfileOptionBottomSheet().apply {
                // Needs an AppCompatActivity for its fragment manager. Choices come back through
                // menuListener into handleAction.
                showMenu(options, act.supportFragmentManager, listener = menuListener)
            }
        }
    }

    /**
     * Passes the image list as an array, plus the profile's mini data and the event journey, to
     * the album screen. Both currentProfile and eventJourney must already be set.
     */
    private fun openAlbum(images: List<String>) {
        val profileData = currentProfile.toMiniData()
        val intent = Intent(context, AlbumActivity::class.java).apply {
            putExtra("Image_array", images.toTypedArray())
            putExtra("event_loc", "photo-profile")
            putExtra("cardMiniData", profileData)
            putExtra("tabSelectedCount", 0)
            BaseFragment.putEventJourney(this, eventJourney)
        }
        // The transition override is applied right after the start call, on the same activity.
        activityRef?.get()?.startActivity(intent)
        activityRef?.get()
            ?.overridePendingTransition(R.anim.animate_scale_in_fade_in, android.R.anim.fade_out)
    }

    /**
     * The title uses the first name and falls back to the display name when the first name is
     * null.
     */
    private fun showAlbumGamification(images: List<String>) {
        (activityRef?.get() as? AppCompatActivity)?.let { act ->
            AlbumGamificationFragment.show(
                act.supportFragmentManager,
                currentProfile.basic.firstName ?: currentProfile.basic.displayName,
                images
            )
        }
    }

    /**
     * Both balloons get the text, so whichever one the position check picks is ready. Only the
     * first four entries can appear: with two entries, rows 1 and 2 become visible and rows 3 and
     * 4 stay as the layout left them.
     */
    private fun showVerificationTooltip(data: List<String>) {
        var balloonTop = BalloonUtils.getCustomListBalloonForVerificationTop(context)
        var balloonBottom = BalloonUtils.getCustomListBalloonForVerificationBottom(context)
        for (i in 0 until data.size) {
            fillTooltipText(balloonTop, i, data)
            fillTooltipText(balloonBottom, i, data)
        }

        // The name's on-screen position decides placement and is logged for diagnostics.
        val location = BalloonUtils.getViewLocationCoordinates(binding.tvName)
        Utils.showLog("ProfileCardView2 X " + location[0] + " Y " + location[1])
        // Near the top of the screen the tooltip goes below the badge, else above it
        if (location[1] <= BalloonUtils.getAppBarSizeAsPerDisplay(context as Activity)) {
            balloonBottom.showAlignBottom(binding.ivVerification)
            BalloonUtils.handleToolTipDismiss(context, balloonBottom)
        } else {
            balloonTop.showAlignTop(binding.ivVerification)
            BalloonUtils.handleToolTipDismiss(context, balloonTop)
        }
    }

    /**
     * Looks up all four rows on every call but writes only the row for pos. Positions of 4 or more
     * match no branch and are dropped.
     */
    private fun fillTooltipText(balloon: Balloon, pos: Int, data: List<String>) {
        val view = balloon.getContentView()
        val tvVerification1 = view.findViewById<TextView>(R.id.tv_verification1)
        val tvVerification2 = view.findViewById<TextView>(R.id.tv_verification2)
        val tvVerification3 = view.findViewById<TextView>(R.id.tv_verification3)
        val tvVerification4 = view.findViewById<TextView>(R.id.tv_verification4)
        when (pos) {
            0 -> {
                tvVerification1.text = data[pos]
                tvVerification1.visibility = VISIBLE
            }
            1 -> {
                tvVerification2.text = data[pos]
                tvVerification2.visibility = VISIBLE
            }
            2 -> {
                tvVerification3.text = data[pos]
                tvVerification3.visibility = VISIBLE
            }
            3 -> {
                tvVerification4.text = data[pos]
                tvVerification4.visibility = VISIBLE
            }
        }
    }

    /**
     * Toggles these seven views together. HideOptionsState hides them and NoBlockState shows them
     * again.
     */
    private fun setOptionsVisibility(visible: Boolean) {
        binding.apply {
            llOptions.visibility = if (visible) View.VISIBLE else View.GONE
            tvAgeHeight.visibility = if (visible) View.VISIBLE else View.GONE
            ivVerification.visibility = if (visible) View.VISIBLE else View.GONE
            tvName.visibility = if (visible) View.VISIBLE else View.GONE
            llChatDetails.visibility = if (visible) View.VISIBLE else View.GONE
            tvCareer.visibility = if (visible) View.VISIBLE else View.GONE
            llCommunity.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Public, and also driven by ShowMaskEvent through dispatchViewEvent.
     */
    fun setTvMatchesVisible(visible: Boolean) {
        binding.tvMatches.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Shown for YouAndThemState with the event's gender and match list.
     */
    private fun showDialogOrReport(gender: String, ranges: List<String>) {
        ListDialog(context, gender, ranges).show()
    }

    /**
     * Online creates the pulse animator once and starts it. Any other status draws a static
     * border, flagged true only for Offline, then stops and discards the animator. For example,
     * Online then Offline gives a static border with the flag true and anim null, so the next
     * Online builds a new animator.
     */
    private fun updateOnlineStatus(chatDetails: ChatStatus) {
        if (chatDetails == ChatStatus.Online) {
            if (anim == null) {
                val progressView = binding.tvOnlinestatus
                anim = PulseBorderAnimator.createPulseAnimator(
                    progressView,
                    dpToPx(2.0f)
                )
            }
            animateOnlineStatus(true)
        } else {
            val progressView = binding.tvOnlinestatus
            PulseBorderAnimator.applyStaticBorder(
                progressView,
                chatDetails == ChatStatus.Offline,
                dpToPx(2.0f)
            )
            animateOnlineStatus(false)
            anim?.removeAllUpdateListeners()
            anim?.cancel()
            anim = null
        }
    }

    /**
     * Shared by updateOnlineStatus and onDetachedFromWindow. Null means no pulse is running.
     */
    var anim: ValueAnimator? = null

    private fun animateOnlineStatus(online: Boolean) {
        // A null animator makes both branches do nothing.
        if (online) anim?.start() else anim?.cancel()
    }

    /**
     * Menu choices end up here. "block" opens a confirmation rather than acting at once, and
     * "report" becomes a ShowReportMisuseState. Remind, cancel and decline go to the relationship
     * presenter, and any other string goes to viewModel.handleActionType.
     */
    private fun handleAction(type: String) {
        when (type) {
            "block" -> {
                showBlockConfirmation()
            }
            "remind" -> {
                relationshipViewModel.remind()
            }
            "cancel" -> {
                relationshipViewModel.cancel()
            }
            "decline" -> {
                relationshipViewModel.decline()
            }
            "report" -> {
                dispatchReportMisuse(
                    ReportMisuseDialog.getReportMisuseParams(BlockRequest(currentProfile.basic.displayName))
                )
            }
            else -> viewModel.handleActionType(type)
        }
    }

    /**
     * Needs a live activity. The extras come from the data map of a ShowAddPhotoFirstState.
     */
    private fun openMyPhotos(extras: Bundle) {
        activityRef?.get()?.let { act ->
            val intent = Intent(act, MyPhotosActivity::class.java)
            intent.putExtras(extras)
            act.startActivity(intent)
        }
    }

    /**
     * Rebinds only the sections whose value differs by equals. The restricted flag and
     * photoDetails are always rebound. Banners are always rebuilt from scratch. The online pulse
     * updates only when chatDetails changed, and the expiring tag only when
     * relationshipActions.contactStatus changed.
     */
    private fun updateProfileChanges(oldProfile: Profile, newProfile: Profile) {
        if (oldProfile.profileFlags != newProfile.profileFlags) {
            binding.rvGated = (isRvGated(newProfile.profileFlags))
        }
        if (oldProfile.verification != newProfile.verification) {
            binding.verification = (newProfile.verification)
        }
        if (oldProfile.basic != newProfile.basic) {
            binding.basicInfo = (newProfile.basic)
        }
        if (oldProfile.chatDetails != newProfile.chatDetails) {
            binding.chatDetails = (newProfile.chatDetails)
            updateOnlineStatus(newProfile.chatDetails.iconStatus())
        }
        if (oldProfile.briefInfo != newProfile.briefInfo) {
            binding.briefInfo = (newProfile.briefInfo)
        }
        this.binding.restricted = (viewModel.isRestricted())
        binding.photoDetails = (newProfile.photoDetails)
        hidePhotoRequestLayers()
        // An account hidden flag takes precedence over every contact-status banner.
        if (isProfileHidden(newProfile)) {
            showHiddenBanner(newProfile.basic.displayName, newProfile.basic.isMale)
        } else {
            // contactStatus is upper-cased before matching enum names, so "member_declined"
            // matches MEMBER_DECLINED. Any status not listed shows no status banner.
            when (newProfile.contactStatus.uppercase(Locale.ROOT)) {
                RelationshipStatus.MEMBER_CANCELLED.name -> showCancelledBanner()
                RelationshipStatus.MEMBER_DECLINED.name -> showDeclinedBanner(newProfile.basic.isMale)
                RelationshipStatus.MEMBER_BLOCKED.name -> showBlockedBanner()
                RelationshipStatus.PROFILE_DECLINED.name ->
                    showDeclinedByProfile(newProfile.basic.isMale)
                RelationshipStatus.PROFILE_CANCELLED.name ->
                    showCancelledByProfile(newProfile.basic.isMale)
                RelationshipStatus.PROFILE_HIDDEN.name ->
                    showHiddenBanner(newProfile.basic.displayName, newProfile.basic.isMale)
                RelationshipStatus.MEMBER_FILTERED_CONTACTED.name -> {
                    if (!focUsecase.isEnabled) {
                        showFilteredBanner(newProfile.basic.displayName)
                    }
                }
            }
        }
        // Applied after the status banner. It shares flPhotoRequestStatus, so when ignored is true
        // it replaces a cancelled or declined banner there.
        showIgnoredBanner(newProfile.relationshipActions.ignored, newProfile.basic.isMale)
        // Compares relationshipActions.contactStatus, which is a different field from the
        // contactStatus used for the banners above.
        if (oldProfile.relationshipActions.contactStatus != newProfile.relationshipActions.contactStatus) {
            updateExpiringTag(newProfile, viewModel.canShowTag())
        }
    }

    /**
     * Reads the account's hidden flag, which both bind paths check before any status.
     */
    private fun isProfileHidden(profile: Profile): Boolean = profile.account.hidden

    /**
     * The local val binding shadows the card's field, so this.binding is used for the containers.
     */
    private fun showIgnoredBanner(ignored: Boolean, isMale: Boolean) {
        if (ignored) {
            binding.flPhotoRequestStatus.visibility = VISIBLE
            val binding = PhotoRequestStatusBinding.inflate(
                LayoutInflater.from(context), this.binding.flPhotoRequest, false
            )
            binding.statusButton.text =
                if (isMale) context.getString(R.string.member_ignored_him)
                else context.getString(R.string.member_ignored_her)
            Scene(this.binding.flPhotoRequestStatus, binding.root).enter()
        }
    }

    /**
     * The tag appears only when the screen is eligible, the account is not hidden, and the status
     * is one of three PROFILE_* names. The check is case-sensitive against lower-cased names:
     * "profile_contacted" shows the tag, while "PROFILE_CONTACTED" hides it.
     */
    private fun updateExpiringTag(profile: Profile, isCurrentScreenEligible: Boolean) {
        val statusFromProfile = profile.relationshipActions.contactStatus
        val cardShouldContainTag = !profile.account.hidden && (
                statusFromProfile == RelationshipStatus.PROFILE_CONTACTED.name.lowercase(Locale.ROOT) ||
                        statusFromProfile == RelationshipStatus.PROFILE_FILTERED_CONTACTED.name.lowercase(Locale.ROOT) ||
                        statusFromProfile == RelationshipStatus.PROFILE_FILTERED.name.lowercase(Locale.ROOT)
                )

        if (isCurrentScreenEligible && cardShouldContainTag) {
            // daysLeft feeds both the tag text and the coach-mark check. Negative values still
            // show the tag but never the coach mark.
            val daysLeft = profile.getExpiringDaysLeft()
            binding.expiringTagView.tagVisibility = View.VISIBLE

            binding.expiringTagView.setExpiringData(
                profile.getExpiringState(),
                daysLeft
            )

            if (expiringInterestProfileDetailsUseCase.canShowCoachMarkForProfileDetail(profile) && daysLeft >= 0) {
                // The coach mark waits 600 ms so the tag has been laid out before it is anchored.
                // If the fragment is not a CoachMarkHost, the mark is still recorded as
                // shown but nothing is displayed.
                postDelayed({
                    // Recorded as shown when the delayed action runs, before the host is asked to
                    // display it.
                    expiringInterestProfileDetailsUseCase.markProfileDetailCoachMarkAsShown()
                    viewActionListener?.showCoachMark(binding.expiringTagView, profile.id) {
                        expiringInterestProfileDetailsUseCase.markProfileDetailCoachMarkAsShown()
                    }
                }, 600)
            }
        } else {
            binding.expiringTagView.tagVisibility = View.GONE
        }
    }

    /**
     * Closes the tracked dialog, if any, and drops the reference so it is not dismissed twice.
     */
    private fun dismissDialog() {
        activeDialog?.dismiss()
        activeDialog = null
    }

    /**
     * A null listener counts as not handled. ShowReportMisuseState reaches the else branch here,
     * so reporting and confirmed blocking only take effect when the listener handles that state.
     */
    private fun dispatchViewEvent(event: ProfileCardState) {
        val handled = profileCardActionListener?.onActionStateReceived(event) ?: false
        if (handled) return
        when (event) {
            is YouAndThemState -> showDialogOrReport(event.gender, event.matches)
            is ShowChatEvent -> openPrivateChat(event.data)
            is ShowAddPhotoFirstState ->
                showPhotoAddDialog(event.title, event.msg, event.data)

            is ShowTooltipEvent -> {
                showVerificationTooltip(event.list)
            }

            is ShowAlbumEvent -> {
                openAlbum(event.list)
            }

            is ShowGamificationEvent -> {
                showAlbumGamification(event.list)
            }

            is ShowMenuEvent -> {
                showOptionsMenu(event.list)
            }

            is ShowMaskEvent2 -> {
                showMaskOverlay(event.data)
            }

            is HideOptionsState -> setOptionsVisibility(false)

            is NoBlockState -> {
                setOptionsVisibility(true)
            }
            is ShowMaskEvent -> setTvMatchesVisible(event.visible)
            is ErrorState2 -> showSimpleDialog(event.title, event.msg)
            is PhotoRequestSuccessState -> showSimpleDialog(event.title, event.msg)
            is HiddenState -> hideContainerMask()
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Full bind for a newly loaded profile. It uses the same banner rules as updateProfileChanges,
     * but always refreshes the online pulse and the expiring tag.
     */
    private fun setVariables(profile: Profile) {
        binding.apply {
            // The qualifier makes the card's injected view model be read inside the binding's
            // apply scope.
            restricted = (this@ProfileDetailsCardView2.viewModel.isRestricted())
            rvGated = (isRvGated(profile.profileFlags))
            verification = (profile.verification)
            basicInfo = (profile.basic)
            chatDetails = (profile.chatDetails)
            briefInfo = (profile.briefInfo)
            photoDetails = profile.photoDetails
        }
        hidePhotoRequestLayers()
        if (isProfileHidden(profile)) {
            showHiddenBanner(profile.basic.displayName, profile.basic.isMale)
        } else {
            when (profile.contactStatus.uppercase(Locale.ROOT)) {
                RelationshipStatus.MEMBER_CANCELLED.name -> showCancelledBanner()
                RelationshipStatus.MEMBER_DECLINED.name -> showDeclinedBanner(profile.basic.isMale)
                RelationshipStatus.MEMBER_BLOCKED.name -> showBlockedBanner()
                RelationshipStatus.PROFILE_DECLINED.name -> showDeclinedByProfile(profile.basic.isMale)
                RelationshipStatus.PROFILE_CANCELLED.name -> showCancelledByProfile(profile.basic.isMale)
                RelationshipStatus.PROFILE_HIDDEN.name -> showHiddenBanner(
                    profile.basic.displayName,
                    profile.basic.isMale
                )

                RelationshipStatus.MEMBER_FILTERED_CONTACTED.name -> {
                    if (!focUsecase.isEnabled) {
                        showFilteredBanner(profile.basic.displayName)
                    }
                }
            }
        }
        showIgnoredBanner(profile.relationshipActions.ignored, profile.basic.isMale)
        updateOnlineStatus(profile.chatDetails.iconStatus())
        updateExpiringTag(profile, viewModel.canShowTag())
    }

    /**
     * Shown for PROFILE_DECLINED, with him/her wording taken from the other profile.
     */
    private fun showDeclinedByProfile(profileIsMale: Boolean) {
        binding.flPhotoRequestStatus.visibility = VISIBLE
        val binding = PhotoRequestStatusBinding.inflate(
            LayoutInflater.from(context), this.binding.flPhotoRequest, false
        )
        binding.statusButton.text =
            if (profileIsMale) context.getString(R.string.he_declined_your_invitation_to_connect)
            else context.getString(R.string.she_declined_your_invitation_to_connect)
        Scene(this.binding.flPhotoRequestStatus, binding.root).enter()
        setGuidelineLayoutParams(28)
    }

    /**
     * Shown for PROFILE_CANCELLED in the status frame.
     */
    private fun showCancelledByProfile(profileIsMale: Boolean) {
        binding.flPhotoRequestStatus.visibility = VISIBLE
        val binding = PhotoRequestStatusBinding.inflate(
            LayoutInflater.from(context), this.binding.flPhotoRequest, false
        )
        binding.statusButton.text =
            if (profileIsMale) context.getString(R.string.he_cancelled_his_invitation)
            else context.getString(R.string.she_cancelled_her_invitation)
        Scene(this.binding.flPhotoRequestStatus, binding.root).enter()
        setGuidelineLayoutParams(28)
    }

    /**
     * The positive button turns the event's data into a Bundle and opens the photos screen, which
     * needs a live activity. The dialog is tracked so a GONE window dismisses it.
     */
    private fun showPhotoAddDialog(title: String, msg: String, data: Map<String, Any>) {
        activeDialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(msg)
            .setNegativeButton(context.getString(R.string.cta_event_cancel), null)
            .setPositiveButton(context.getString(R.string.cta_event_add_photo)) { _, _ ->
                openMyPhotos(data.toBundle())
            }
            .show()
    }

    /**
     * Starts from the view's own context rather than activityRef, so it does not depend on the
     * activity passed to bind().
     */
    private fun openPrivateChat(data: Map<String, Any>) {
        val intent = Intent(context, PrivateChatActivity::class.java)
        intent.putExtras(data.toBundle())
        context.startActivity(intent)
    }

    private fun getGender(): GenderEnum {
        return if (preferenceHelper.memberInfo.gender.lowercase(Locale.getDefault()) ==
            GenderEnum.MALE.toString().lowercase(Locale.getDefault())
        )
            GenderEnum.MALE
        else
            GenderEnum.FEMALE
    }

    /**
     * Wraps the parameters with the current profile id and sends them back through
     * dispatchViewEvent, so the outside listener gets a chance to handle them.
     */
    private fun dispatchReportMisuse(data: Map<String, String>) {
        dispatchViewEvent(
            ShowReportMisuseState(
                currentProfile.id,
                data
            )
        )
    }

    /* --------------------------------------------------------------------- */
    /* Binding helpers and lifecycle                                         */
    /* --------------------------------------------------------------------- */

    fun setImageHeight(height: Int) {
        // Sets the height of the card itself in its existing layout params, which must already be
        // non-null.
        layoutParams.height = height
    }

    /**
     * The presenter's MetaKey is built from eventJourney, so bind() must run first.
     */
    fun setProfile(profile: Profile) {
        currentProfile = profile
        viewModel.bindProfile(profile)
        relationshipViewModel.setProfile(profile.id, MetaKey(eventJourney))
    }

    fun bind(
        activity: Activity?,
        eventJourney: EventJourney,
        listener: BaseProfileDetailFragment2
    ) {
        // Gives the layout a reference to this card for its bindings.
        binding.setCardView(this)
        // A null activity keeps any previously stored reference.
        if (activity != null) activityRef = WeakReference(activity)
        bindViewModel()
        // The view model and the card's own field both receive the journey. openAlbum and
        // setProfile read the card's copy.
        viewModel.setEventJourney(eventJourney)
        this.eventJourney = eventJourney

        // The coach-mark callback is available only when the fragment implements
        // CoachMarkHost.
        if (listener is CoachMarkHost) {
            // Any other fragment leaves viewActionListener unchanged.
            viewActionListener = listener
        }
    }

    private fun bindViewModel() {
        // Binds the view model to the layout before guideline setup.
        binding.setViewModel(viewModel)
        setupGuidelines()
    }

    private fun setupGuidelines() {
    }

    private fun setGuidelineLayoutParams(percent: Int) {
    }

    fun setInitialized(initialized: Boolean) {
    }

    /* --------------------------------------------------------------------- */
    /* Lifecycle Listeners                                                     */
    /* --------------------------------------------------------------------- */


    lateinit var scope: CoroutineScope

    /**
     * Shows the progress bar. onError and onSuccess hide it again.
     */
    override fun onLoading() {
        binding.progressBar.visibility = View.VISIBLE
    }

    /**
     * observeForever is not tied to any lifecycle, so each attach registers here and each detach
     * must remove the same instances.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // A new scope is made on every attach. onWindowVisibilityChanged cancels it when the
        // window goes GONE.
        scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

        // Subscribe to ViewModel state
        viewModel.photoState.observeForever(viewStateObserver)
        viewModel.getNavigation().observeForever(photoRequestObserver)
        viewModel.getState().observeForever(profileCardActionObserver)
    }

    /**
     * Unregisters the observers so the view model no longer calls into a detached card.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Unsubscribe from ViewModel state
        viewModel.photoState.removeObserver(viewStateObserver)
        viewModel.getNavigation().removeObserver(photoRequestObserver)
        viewModel.getState().removeObserver(profileCardActionObserver)

        // Stops and drops the pulse animator, so a later Online status builds a fresh one.
        try {
            anim?.removeAllUpdateListeners()
            anim?.cancel()
            anim = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Refreshes only once a profile has been set, because currentProfile is lateinit.
     */
    override fun onError() {
        binding.progressBar.visibility = View.GONE
        if (::currentProfile.isInitialized) viewModel.refreshProfile()
    }

    /**
     * Same as onError: hides the progress bar and refreshes only when a profile exists.
     */
    override fun onSuccess() {
        binding.progressBar.visibility = View.GONE
        if (::currentProfile.isInitialized) viewModel.refreshProfile()
    }

    /**
     * When the window becomes GONE, the tracked dialog is closed and the coroutine scope is
     * cancelled until the next attach creates another.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == GONE) {
            dismissDialog()
            scope.cancel("Custom scope for this view")
        }
    }

}
