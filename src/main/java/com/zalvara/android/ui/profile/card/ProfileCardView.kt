/*
 * Shows a member's profile card as a custom ConstraintLayout: init inflates the binding, injects
 * dependencies and starts a coroutine that turns relationship CTA states from a channel into
 * card-bound animations. Callers use bindProfile first, which stores the Activity weakly, binds
 * the view model and builds a ProfileRelationshipViewManager. Then setProfile pushes the profile
 * to the view model and the relationship presenter. While the view is attached, three LiveData
 * observers route the view model's output. Profile UI states take a full bind or a diffed update,
 * photo navigation states swap overlay layouts, and one-shot action states open dialogs, menus or
 * activities unless profileCardActionListener consumes them first.
 */
package com.zalvara.android.ui.profile.card

import javax.inject.Named
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.transition.Scene

import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.feature.photo_album_gamification.presentation.fragment.AlbumGamificationFragment
import com.zalvara.android.model.profile.menu.ProfileMenu
import com.zalvara.android.model.profile.menu.ProfileOptionsUseCase
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.model.relationship.RelationshipStatus
import com.zalvara.android.ui.chat.member_chat.PrivateChatActivity
import com.zalvara.android.ui.inbox.expiring.ExpiringInterestProfileDetailUseCase
import com.zalvara.android.ui.inbox.expiring.getExpiringDaysLeft
import com.zalvara.android.ui.inbox.expiring.getExpiringState
import com.zalvara.android.ui.inbox.expiring.setExpiringData
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.photo.MyPhotosActivity
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.profile.photo_album.AlbumActivity
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.zalvara.android.ui.relationship.views.ProfileRelationshipViewManager
import com.zalvara.android.utils.PaymentUtils
import com.zalvara.android.utils.extensions.toBundle
import com.zalvara.android.utils.extensions.dpToPx
import com.zalvara.android.utils.tool_tip.BalloonUtils
import com.skydoves.balloon.Balloon
import com.telishaadi.android.R

import app.chat.dialog.EventJourney
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import app.chat.listener.ProfileCardUiState
import app.chat.listener.ProfileCardNavigation
import app.chat.listener.ProfileViewModel
import app.chat.listener.ShowAlbumEvent
import app.chat.listener.ShowGamificationEvent
import app.chat.listener.ShowMenuEvent
import app.chat.listener.ShowMaskEvent
import app.chat.listener.ShowMaskEvent2
import app.chat.listener.ShowTooltipEvent
import app.chat.listener.ShowChatEvent
import app.chat.listener.ShowAddPhotoFirstState
import app.chat.block.ErrorState2
import app.chat.listener.HiddenState
import app.chat.listener.PhotoShownNavigation
import app.chat.listener.ShowReportMisuseState
import app.chat.listener.ProfileLoaded
import app.chat.listener.ProfileUpdate
import app.chat.listener.YouAndThemState
import app.chat.listener.PhotoPendingState
import app.chat.listener.PhotoSentState
import app.chat.listener.PhotoComingSoonState
import app.chat.listener.PhotoRequestSuccessState
import app.chat.listener.ShowPhotoVisibleOnAcceptState
import app.chat.listener.ShowPhotoVisibleToPremiumState
import app.chat.block.ReportMisuseDialog
import app.chat.block.BlockRequest
import app.chat.block.BooleanClickListener
import app.relationship.state.RelationshipPresenter
import app.relationship.state.MemberConnectState
import app.contact.RelationshipRepositoryImpl
import foc.FocUseCase
import app.injection.ProfileCardData
import viewscope.LifecycleScopeHelper
import databinding.ContainerMaskBinding
import databinding.ProfileCardBinding2
import databinding.PhotoRequestBinding
import databinding.PhotoRequestHisBinding
import databinding.VisibleToPremiumBinding
import app.chat.di.Injector
import ui.profile.widget.animateCardBounds
import tooltip.TooltipBuilder
import listdialog.ListDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

import java.lang.ref.WeakReference
import javax.inject.Inject

class ProfileCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Optional consumer of card action states: when it returns true, handleAction skips its own
     * handling. It is also handed to every relationship manager created here.
     */
    var profileCardActionListener: ActionStateListener<ProfileCardState>? = null
    /**
     * Assigned only by setProfile; dialogs, the album, overlay messages and menu actions read it,
     * so none of them may run before a profile is set or the lateinit access throws.
     */
    lateinit var currentProfile: Profile
    @Inject
    lateinit var viewModel: ProfileViewModel

    @Inject
    lateinit var repo: RelationshipRepositoryImpl

    /**
     * Built by setupRelationshipViews or setViewModelForRelationship, and only when a live
     * Activity is known; reads are guarded by isInitialized checks for that reason.
     */
    lateinit var relationshipViewManager: BaseRelationshipView

    @Inject
    lateinit var focUsecase: FocUseCase

    @Inject
    lateinit var expiringInterestProfileDetailsUseCase: ExpiringInterestProfileDetailUseCase

    /**
     * Last photo navigation state acted on, so an equal state delivered again does not re-inflate
     * the same overlay.
     */
    private var lastPhotoState: ProfileCardNavigation? = null
    lateinit var binding: ProfileCardBinding2

    @Inject
    lateinit var relationshipViewModel: RelationshipPresenter

    @Inject
    lateinit var preferenceHelper: AppPreferenceHelper

    @Inject
    @field:Named("whatsappCta") lateinit var whatsappCtaExperiment: ExperimentBucket

    @Inject
    @field:Named("caseATwoCtaPremium") lateinit var caseATwoCtaPremium: ExperimentBucket

    /**
     * Receives the action responses the relationship manager reports through its response
     * listener.
     */
    var relationshipActionListener: ActionStateListener<Resource<ActionResponse>>? = null

    /**
     * Assigned in bindProfile; setProfile, openAlbum and openChat read it, so bindProfile must be
     * called before them.
     */
    lateinit var eventJourney: EventJourney
    /**
     * Weak so the card does not keep a finished Activity alive; every step that needs the Activity
     * does nothing once it is cleared or was never set.
     */
    private var activityRef: WeakReference<Activity>? = null

    /**
     * Observers are held as fields so the exact same instances can be removed in
     * onDetachedFromWindow.
     */
    private val viewStateObserver = Observer<ProfileCardUiState> { onViewStateChanged(it) }
    private val photoStateObserver = Observer<ProfileCardNavigation> { onPhotoStateChanged(it) }
    private val ctaObserver = Observer<ProfileCardState> { onActionChanged(it) }

    /**
     * When false, setOptionsVisible keeps the options icon hidden whatever its argument is.
     */
    var optionsIconAvailable = true

    /**
     * Created with no buffer (rendezvous), so each send waits until the collecting loop in init
     * takes the state, keeping the animations in send order.
     */
    private val ctaViewChangeChannel: Channel<MemberConnectState> = Channel()

    init {
        inflateBinding()
        // Skipped in edit mode, where every @Inject field stays uninitialized.
        injectDependencies()
        // Reacts to relationship CTA changes sent through the channel
        LifecycleScopeHelper.viewScope(this).launch(Dispatchers.Main.immediate) {
            // The loop ends only when the channel is closed or the view scope is cancelled;
            // Main.immediate runs an animation without re-dispatching when already on the main
            // thread.
            for (state in ctaViewChangeChannel) {
                animateCardBounds(state)
            }
        }
    }

    private fun clearMaskContainer() {
        // Removes any mask layout and sets GONE so the empty container takes no layout space.
        binding.flContainerMask.removeAllViews()
        binding.flContainerMask.visibility = View.GONE
    }

    private fun clearPhotoContainer() {
        // Same clearing as the mask container, for the photo-request overlay.
        binding.flPhotoRequest.removeAllViews()
        binding.flPhotoRequest.visibility = View.GONE
    }

    private fun setupRelationshipViews() {
        // Nothing happens without a live Activity, so the manager stays as it was.
        activityRef?.get()?.let {

            // The old manager is stopped only while attached, because attach and detach otherwise
            // drive start and stop; for the same reason the new one starts right away only when
            // attached.
            if (this::relationshipViewManager.isInitialized && isAttachedToWindow)
                relationshipViewManager.stop()
            relationshipViewManager = ProfileRelationshipViewManager(
                it, relationshipViewModel, getGender(), whatsappCtaExperiment,
                caseATwoCtaPremium, LifecycleScopeHelper.viewScope(this), ctaViewChangeChannel, focUsecase, profileCardActionListener
            )

            binding.relationshipView.setupWithManager(relationshipViewManager)
            // The closure reads relationshipActionListener when a response arrives, so a listener
            // set after this call still receives it.
            relationshipViewManager.setActionResponseListener {
                relationshipActionListener?.onActionStateReceived(it)
            }
            if (isAttachedToWindow) relationshipViewManager.start()
        }
    }

    private fun injectDependencies() {
        if (!this.isInEditMode) Injector.component()
            .inject(this)
    }

    private fun inflateBinding() {
        binding = ProfileCardBinding2.inflate(LayoutInflater.from(context), this, true)
    }

    private fun showChoiceDialog(title: String, msg: String, data: Map<String, Any>) {
        // The negative button only dismisses; the positive one turns the map into a Bundle and
        // opens the photo screen with it.
        AlertDialog.Builder(context).setTitle(title).setMessage(msg)
            .setNegativeButton(context.getString(R.string.cta_event_cancel), null)
            .setPositiveButton(context.getString(R.string.cta_event_add_photo)) { _, _ ->
                openPhotos(
                    data.toBundle()
                )
            }.show()
    }

    private fun openAlbum(list: List<String>) {
        // Requires currentProfile and eventJourney to be set; the image list travels as an array
        // extra and the album opens on tab index 0.
        val data = currentProfile.toMiniData()
        val intent = Intent(context, AlbumActivity::class.java)
        intent.putExtra("Image_array", list.toTypedArray())
        intent.putExtra("event_loc", eventJourney.eventLocation)
        intent.putExtra("cardMiniData", data)
        intent.putExtra("tabSelectedCount", 0)
        BaseFragment.putEventJourney(intent, eventJourney)
        activityRef?.get()?.startActivity(intent)
        // The custom scale-in transition applies only if the Activity is still alive; without it
        // neither the start nor the animation happens.
        activityRef?.get()?.overridePendingTransition(R.anim.animate_scale_in_fade_in, android.R.anim.fade_out)
    }

    private fun showGamificationDialog(list: List<String>) {
        (activityRef?.get() as? AppCompatActivity)?.let {
            // Uses the first name, falling back to the display name when it is null.
            AlbumGamificationFragment.show(it.supportFragmentManager, currentProfile.basic.firstName ?: currentProfile.basic.displayName, list)
        }
    }

    private fun showMessageDialog(title: String, msg: String) {
        AlertDialog.Builder(context).setTitle(title).setMessage(msg).setNegativeButton("OK", null).show()
    }

    private fun showBlockDialog() {
        // c is captured when the dialog is built, while the report branch reads currentProfile
        // when the button is pressed.
        val c = currentProfile
        activityRef?.get()?.let {
            ReportMisuseDialog.createBlockDialog(it, null, object : BooleanClickListener() {
                override fun onConfirmed(isClicked: Boolean) {
                    // True routes into the report-misuse flow through handleAction; false asks the
                    // view model to run the block action directly with the block params.
                    if (isClicked)
                        reportProfile(
                            ReportMisuseDialog.getBlockParams(BlockRequest(currentProfile.basic.displayName))
                        )
                    else {
                        viewModel.handleAction(
                            "block", ReportMisuseDialog.getBlockParams(
                                BlockRequest(c.basic.displayName)), false, ""
                        )
                    }
                }

            }).show()
        }
    }

    private fun showMaskCard(map: Map<String, String>) {
        // Scene.enter clears the container and adds the new layout, so a second mask event
        // replaces the first instead of stacking.
        binding.flContainerMask.visibility = View.VISIBLE
        val h1 = ContainerMaskBinding.inflate(LayoutInflater.from(context), binding.flContainerMask, false)
        h1.setViewModel(viewModel)
        h1.setData(map)
        h1.root.setOnClickListener {
            onMaskCardClicked(h1, it)
        }
        Scene(binding.flContainerMask, h1.root).enter()
    }

    private fun onMaskCardClicked(view: ContainerMaskBinding, v: View) {
        // A tap only reveals the mask content; nothing is sent to the view model here.
        view.maskContent.visibility = View.VISIBLE
    }

    fun setOptionsVisible(z: Boolean) {
        // Visible only when both flags are true; INVISIBLE rather than GONE keeps the icon's space
        // in the constraint layout.
        binding.ivOptions.visibility = if (optionsIconAvailable && z) View.VISIBLE else View.INVISIBLE
        // The 22dp top margin is set only when both are false, e.g. optionsIconAvailable=false and
        // z=false; with z=true the icon just hides and the margin is left as it was.
        if (!optionsIconAvailable && !z) {
            var params: ConstraintLayout.LayoutParams = binding.ivOptions.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = dpToPx(22f)
            binding.ivOptions.layoutParams = params
        }
    }

    private fun showPhotoComingSoon(z: Boolean) {
        // The photo overlays share this container; each one replaces the previous layout through
        // Scene.enter.
        binding.flPhotoRequest.visibility = View.VISIBLE
        val n1 = PhotoRequestBinding.inflate(LayoutInflater.from(context), binding.flPhotoRequest, false)
        // z is passed to the layout as the male flag; this variant shows no request button.
        n1.setIsMale(z)
        n1.setMessage(context.getString(R.string.photo_coming_soon))
        Scene(binding.flPhotoRequest, n1.root).enter()
    }

    private fun showPhotoNotAdded(z: Boolean) {
        binding.flPhotoRequest.visibility = View.VISIBLE
        val n1 = PhotoRequestBinding.inflate(LayoutInflater.from(context), binding.flPhotoRequest, false)
        n1.setIsMale(z)
        n1.setMessage(context.getString(R.string.photo_not_added))
        // Unlike the coming-soon variant, the request button is shown and the layout receives the
        // view model for its bindings.
        n1.btnRequestPhoto.visibility = View.VISIBLE
        n1.setViewModel(viewModel)
        Scene(binding.flPhotoRequest, n1.root).enter()
    }

    private fun showPhotoRequestSent(z: Boolean) {
        binding.flPhotoRequest.visibility = View.VISIBLE
        val n1 = PhotoRequestBinding.inflate(LayoutInflater.from(context), binding.flPhotoRequest, false)
        n1.setIsMale(z)
        // z picks the wording: true gives the "him" string, false the "her" string.
        n1.setMessage(if (z) context.getString(R.string.you_sent_him_photo_request) else context.getString(R.string.you_sent_her_photo_request))
        Scene(binding.flPhotoRequest, n1.root).enter()
    }

    private fun showPhotoRequestHis(z: Boolean) {
        binding.flPhotoRequest.visibility = View.VISIBLE
        val t = PhotoRequestHisBinding.inflate(LayoutInflater.from(context), binding.flPhotoRequest, false)
        // Both strings are formatted with the profile's display name, so currentProfile must
        // already be set.
        t.setMessage(if (z) context.getString(R.string.you_sent_her_photo_request_his, currentProfile.basic.displayName) else context.getString(R.string.you_sent_her_photo_request_her, currentProfile.basic.displayName))
        Scene(binding.flPhotoRequest, t.root).enter()
    }

    private fun showVisibleToPremium(z: Boolean, map: Map<String, String>) {
        binding.flPhotoRequest.visibility = VISIBLE
        val z1 = VisibleToPremiumBinding.inflate(LayoutInflater.from(context), binding.flPhotoRequest, false)
        z1.setMessage(
            if (z) context.getString(R.string.visible_to_premium_matches_his, currentProfile.basic.displayName)
            else context.getString(R.string.visible_to_premium_matches_her, currentProfile.basic.displayName)
        )
        // Besides the message, the layout gets the view model and the data map for its own
        // bindings.
        z1.setViewModel(viewModel)
        z1.setData(map)
        Scene(binding.flPhotoRequest, z1.root).enter()
    }

    private fun showOptionsMenu(list: List<ProfileMenu>) {
        val menu = PopupMenu(context, binding.ivOptions)
        // Items are added by display text only, with no ids, so the click handler maps back to an
        // option by its title.
        list.forEach { menu.menu.add(it.displayText) }
        menu.setOnMenuItemClickListener {
            onOptionSelected(list, this, it)
        }
        menu.show()
    }

    private fun onOptionSelected(
        options: List<ProfileMenu>,
        view: ProfileCardView,
        item: MenuItem
    ): Boolean {
        // Looks up the first option whose displayText equals the clicked title; with duplicate
        // texts the first wins, and a title missing from the list gives index -1 and throws.
        var action = options[options.map { it.displayText }.indexOf(item.title)].action
        view.handleMenuAction(action)
        // Returning true marks the click as consumed.
        return true
    }

    private fun reportProfile(map: Map<String, String>) {
        // Goes through handleAction so the external listener can take over the report flow before
        // the default handling.
        handleAction(ShowReportMisuseState(currentProfile.id, map))
    }

    private fun showVerificationTooltip(list: List<String>) {
        // Anchored on and highlighting the verified icon; it cannot be cancelled by outside touch
        // and enters with a 500 ms scale to full size and a 500 ms fade from 0 to 1 alpha.
        TooltipBuilder(context).setContent(R.layout.tooltip_verification, list).setGravity(
            1
        ).setAnchorView(binding.ivVerified).setTextColor(
                ContextCompat.getColor(
                    context, `in`.dortarix.hypersdk.R.color.white))
            .setBackgroundColor(ContextCompat.getColor(context,
                    R.color.statusbarBlackTransColor))
            .setHighlightView(true, binding.ivVerified)
            .setCancelable(false)
            .setScaleAnimation(500, 1f)
            .setAlphaAnimation(500, 0.0f, 1.0f)
            .show()
    }

    private fun showListDialog(title: String, list: List<String>) {
        // Shows the list under the given title; in handleAction the title is the state's gender
        // value.
        ListDialog(context, title, list).show()
    }

    private fun getGender(): GenderEnum {
        // Case-insensitive match of the stored member gender against MALE's name; any other stored
        // value yields FEMALE.
        return if (preferenceHelper.getMemberInfo().gender.lowercase() == GenderEnum.MALE.toString().lowercase())
            GenderEnum.MALE
        else
            GenderEnum.FEMALE
    }

    private fun setTooltipText(context: Context, balloon: Balloon, i: Int) {
        // The balloon's content layout must contain a TextView with id tooltip_txt, otherwise
        // findViewById returns null and the assignment throws.
        val view: TextView = balloon.getContentView().findViewById(R.id.tooltip_txt)
        view.text = "To enhance your Inbox experience, all unanswered Connect Requests would be deleted from your Inbox after 14 days of receiving them. This would also help you in getting quicker responses for Connect Requests you have sent to your Matches."
    }

    private fun bindViewModel() {
        // Rebinds the layout to the view model and then rebuilds the relationship manager, so each
        // bindProfile call replaces the previous manager.
        binding.setViewModel(viewModel)
        setupRelationshipViews()
    }

    private fun startRelationshipManager() {
        // Does nothing until a manager has been created.
        if (this::relationshipViewManager.isInitialized)
            relationshipViewManager.start()
    }

    private fun updateProfileBindings(oldProfile: Profile, newProfile: Profile) {
        // Each section is rebound only when equals reports a change, which avoids re-running its
        // bindings for unchanged data.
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
        if (oldProfile.account != newProfile.account) {
            binding.setAccount(newProfile.account)
        }
        // Photo details are rebound on every update, changed or not.
        binding.setPhotoDetails(newProfile.photoDetails)
    }

    private fun updateExpiringTag(profile: Profile, z: Boolean) {
        // The tag is a candidate only for visible profiles whose contact status equals the
        // lowercase name of contacted, filtered-contacted or filtered; a hidden account always
        // loses the tag.
        val showTag = when {
            profile.account.hidden -> {
                false
            }
            RelationshipStatus.PROFILE_CONTACTED.name.lowercase() == profile.relationshipActions.contactStatus -> {
                true
            }
            RelationshipStatus.PROFILE_FILTERED_CONTACTED.name.lowercase() == profile.relationshipActions.contactStatus -> {
                true
            }
            RelationshipStatus.PROFILE_FILTERED.name.lowercase() == profile.relationshipActions.contactStatus -> {
                true
            }
            else -> {
                false
            }
        }
        // Shown only when z (viewModel.canShowTag in setVariables) also holds; e.g. hidden=false,
        // status "profile_contacted" and z=true show it, and z=false hides it.
        if (z && showTag) {
            val expiringData = getExpiringDaysLeft(profile)
            binding.expiringTagView.setTagVisibility(View.VISIBLE)
            binding.expiringTagView.setExpiringData(getExpiringState(profile), expiringData)
            // The coach mark needs the use case's approval and a day count of zero or more; it is
            // posted with a 600 ms delay.
            if (expiringInterestProfileDetailsUseCase.canShowCoachMarkForProfileDetail(profile) && expiringData >= 0) {
                postDelayed(
                    {
                        showExpiringCoachMark(expiringData)
                    }, 600
                )
            }
        } else {
            binding.expiringTagView.setTagVisibility(View.GONE)
        }
    }

    private fun showExpiringCoachMark(expiringDays: Int) {
        val balloonParams =
            BalloonUtils.Companion.TooltipConfig(0.1f, BalloonUtils.Companion.MainLayoutType.TOP)
        val balloon =
            BalloonUtils.getCustomBalloonForExpiringProfileCard(context, balloonParams)
        // Shown above the expiring tag; its text is filled in after showing, and dismiss handling
        // is left to BalloonUtils.
        balloon.showAlignTop(binding.expiringTagView)
        setTooltipText(context, balloon, expiringDays)
        BalloonUtils.handleToolTipDismiss(context, balloon)
    }

    private fun handleAction(o: ProfileCardState) {
        // The external listener gets the first chance to consume the state
        if (profileCardActionListener?.onActionStateReceived(o) != true) {
            // States not listed here, and any state the listener accepted, cause no UI change;
            // ErrorState2 and PhotoRequestSuccessState share the plain message dialog.
            when (o) {
                is ErrorState2 -> showMessageDialog(o.title, o.message)
                is YouAndThemState -> showListDialog(o.gender, o.matches)
                is ShowTooltipEvent -> showVerificationTooltip(o.messages)
                is ShowAlbumEvent -> openAlbum(o.images)
                is ShowGamificationEvent -> showGamificationDialog(o.images)
                is ShowMaskEvent -> setOptionsVisible(o.visible)
                is ShowMenuEvent -> showOptionsMenu(o.options)
                is ShowMaskEvent2 -> showMaskCard(o.data)
                is PhotoRequestSuccessState -> showMessageDialog(o.title, o.message)
                is HiddenState -> clearMaskContainer()
                is ShowChatEvent -> openChat(o.data)
                is ShowAddPhotoFirstState -> showChoiceDialog(o.title, o.message, o.data)
            }
        }
    }

    private fun handleMenuAction(action: String) {
        // "report" and "block" go through the report flow or a dialog, "decline", "cancel" and
        // "remind" go to the relationship presenter, and any other action string goes to the view
        // model.
        when (action) {
            "report" -> {
                reportProfile(ReportMisuseDialog.getReportMisuseParams(BlockRequest(currentProfile.basic.displayName)))
            }
            "block" -> {
                showBlockDialog()
            }
            "decline" -> relationshipViewModel.decline()
            "cancel" -> relationshipViewModel.cancel()
            "remind" -> relationshipViewModel.remind()
            else -> viewModel.handleActionType(action)
        }
    }

    private fun setVariables(profile: Profile) {
        // Full bind for a freshly loaded profile: every section is set unconditionally, unlike the
        // diffing in updateProfileBindings.
        binding.setVerification(profile.verification)
        binding.setBasic(profile.basic)
        binding.setChatDetails(profile.chatDetails)
        binding.setBriefInfo(profile.briefInfo)
        binding.setAccount(profile.account)
        binding.setPhotoDetails(profile.photoDetails)
        // Just-joined and FOC state come from relationshipActions, and the expiring tag is
        // recomputed on every full bind.
        binding.setJustJoined(profile.relationshipActions.just_joined)
        binding.setFocState(
            FocUseCase.getFocState(focUsecase, profile.relationshipActions)
        )
        updateExpiringTag(profile, viewModel.canShowTag())
    }

    fun bindProfile(
        activity: Activity?,
        data: ProfileCardData? = null,
        eventJourney: EventJourney
    ) {
        // Must run before setProfile, which builds its MetaKey from eventJourney; card data may be
        // null.
        binding.setCardData(data)
        // A null activity keeps any earlier reference instead of clearing it.
        if (activity != null) activityRef = WeakReference(activity)
        bindViewModel()
        viewModel.setEventJourney(eventJourney)
        this.eventJourney = eventJourney
        // The manager exists here only if an Activity is known now or one was built earlier;
        // otherwise the journey reaches it later in setViewModelForRelationship.
        if (this::relationshipViewManager.isInitialized)
            relationshipViewManager.initEventJourney(eventJourney)
    }

    private fun openPhotos(bundle: Bundle) {
        // Nothing opens without a live Activity.
        activityRef?.get()?.let {
            it.startActivity(Intent(it, MyPhotosActivity::class.java).apply {
                putExtras(bundle)
            })
        }
    }

    private fun openChat(data: Map<String, Any>) {
        // Starts from the view's own context rather than the weak Activity reference.
        val intent = Intent(context, PrivateChatActivity::class.java)
        intent.putExtras(data.toBundle().apply {
            // Adds a payment referral built from the current event journey with the "chatnow"
            // source, so eventJourney must be set.
            putParcelable(
                "payment_referral",
                PaymentUtils.getPaymentReferralModel(
                    eventJourney, "chatnow"
                )
            )
        })
        context.startActivity(intent)
    }

    private fun onPhotoStateChanged(j1: ProfileCardNavigation?) {
        j1?.let {
            // Compared by equality with the last state; an equal state is ignored and a new one
            // replaces the overlay.
            if (it != lastPhotoState) {
                when (it) {
                    is PhotoPendingState -> showPhotoNotAdded(it.isMale)
                    is PhotoComingSoonState -> showPhotoComingSoon(it.isMale)
                    is PhotoSentState -> showPhotoRequestSent(it.isMale)
                    // Matched as a single object rather than by type; it removes the overlay.
                    PhotoShownNavigation -> clearPhotoContainer()
                    is ShowPhotoVisibleOnAcceptState -> showPhotoRequestHis(it.isMale)
                    is ShowPhotoVisibleToPremiumState -> showVisibleToPremium(it.isMale, it.data)
                }
                // Recorded even for types with no branch above, so a repeat of such a state is
                // skipped too.
                lastPhotoState = it
            }
        }
    }

    private fun onActionChanged(o: ProfileCardState?) {
        // Each non-null state is handled and then viewModel.clearState is called; a null value
        // skips both.
        o?.let { state ->
            handleAction(state)
            viewModel.clearState()
        }
    }

    private fun onViewStateChanged(f: ProfileCardUiState?) {
        f?.let { state ->
            when (state) {
                is ProfileUpdate -> updateProfileBindings(state.oldProfile as Profile, state.newProfile as Profile)
                is ProfileLoaded -> setVariables(state.profile as Profile)
            }
        }
    }

    fun setOptionMenuMode(optionMode: ProfileOptionsUseCase.OptionMode) {
        // Passed straight to the view model, which decides which menu options the card offers.
        viewModel.setOptionMode(optionMode)
    }

    fun clearProfileImage() {
        // Clears the drawn photo, e.g. before the view shows another profile.
        binding.ivProfile.setImageDrawable(null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever ignores lifecycles, so each registration here is paired with a removal in
        // onDetachedFromWindow.
        viewModel.photoState.observeForever(viewStateObserver)
        viewModel.getNavigation().observeForever(photoStateObserver)
        viewModel.getState().observeForever(ctaObserver)
        // Restarts the relationship manager on reattach, since detach stopped it.
        startRelationshipManager()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewModel.photoState.removeObserver(viewStateObserver)
        viewModel.getNavigation().removeObserver(photoStateObserver)
        viewModel.getState().removeObserver(ctaObserver)
        try {
            // The catch also covers detaching before any manager was created, when the lateinit
            // access throws.
            relationshipViewManager.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun setImageHeight(height: Int) {
        // Changes the existing layout params in place; the new height applies when the next layout
        // pass runs.
        layoutParams.height = height
    }

    fun setProfile(profile: Profile) {
        // Stored before the view model update so handlers reacting to its states can read it.
        currentProfile = profile
        viewModel.updateProfile(profile)
        // Requires eventJourney from bindProfile; the presenter is keyed by profile id plus this
        // key.
        val key = MetaKey(eventJourney)
        relationshipViewModel.setProfile(profile.id, key)
    }

    fun setViewModelForRelationship(
        relationshipViewModel: RelationshipPresenter
    ) {

        // The argument shadows the injected field: only the manager built here uses it, while
        // handleMenuAction keeps calling the injected presenter.
        activityRef?.get()?.let {
            relationshipViewManager = ProfileRelationshipViewManager(
                it, relationshipViewModel, getGender(),
                whatsappCtaExperiment, caseATwoCtaPremium, LifecycleScopeHelper.viewScope(this), ctaViewChangeChannel,
                focUsecase, profileCardActionListener
            )

            relationshipViewManager.setActionResponseListener {
                relationshipActionListener?.onActionStateReceived(it)
            }
        }

        // Requires a manager to exist at this point, either built above or earlier by bindProfile.
        if (this::eventJourney.isInitialized)
            relationshipViewManager.initEventJourney(eventJourney)
        binding.relationshipView.setupWithManager(relationshipViewManager)

        // Starts the manager whether or not the view is attached.
        startRelationshipManager()
    }

}
