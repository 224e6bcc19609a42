/*
 * Renders one profile as a card and turns view-model output into banners, overlays, dialogs and
 * screen launches. Injector sets the dependencies in the constructor. bind() then wires the
 * activity, the event journey and a ProfileCard2ViewManager for the connect buttons, and
 * setProfile() hands the profile to both view models. After registerObservers(), three LiveData
 * streams feed the card: a UI state that drives a full render (setVariables) or a diff render
 * (updateProfileChanges), a navigation stream for the photo-request overlay, and a one-off state
 * stream routed through dispatchViewEvent, while CTA changes from the relationship manager come
 * back through a channel collected on the main thread. bind() must run before setProfile(), and
 * each registerObservers() needs a matching unregisterObservers() because the observers are
 * attached forever.
 */
package com.zalvara.android.ui.profile.card.v2

import javax.inject.Named
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintProperties
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import androidx.transition.Scene
import galravo.GalraVoStatusSource
import com.bumptech.glide.Priority
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.isMemberPremium
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.feature.photo_album_gamification.presentation.fragment.AlbumGamificationFragment
import com.zalvara.android.model.profile.menu.ProfileMenu
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.model.relationship.RelationshipStatus
import com.zalvara.android.ui.chat.member_chat.PrivateChatActivity
import com.zalvara.android.ui.inbox.expiring.getExpiringDaysLeft
import com.zalvara.android.ui.inbox.expiring.getExpiringState
import com.zalvara.android.ui.inbox.expiring.setExpiringData
import com.zalvara.android.ui.inbox.stack.custom.GlideApp
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.photo.MyPhotosActivity
import com.zalvara.android.ui.profile.detail.data.ChatStatus
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.PhotoDetails
import com.zalvara.android.ui.profile.detail.data.PhotoStatus
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.ui.profile.detail.data.Verification
import com.zalvara.android.ui.profile.detail.data.isRvGated
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.profile.photo_album.AlbumActivity
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.zalvara.android.ui.relationship.views.NoPostConnectCTACase
import com.zalvara.android.ui.relationship.views.ProfileCard2ViewManager
import com.zalvara.android.utils.PaymentUtils
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.extensions.dpToPx
import com.zalvara.android.utils.extensions.toBundle
import com.zalvara.android.utils.tool_tip.BalloonUtils
import com.skydoves.balloon.Balloon
import com.telishaadi.android.R
import app.contact.RelationshipRepositoryImpl
import listdialog.ListDialog
import java.lang.ref.WeakReference
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import app.matches.profilecard.ProfileClickListener
import app.relationship.state.MemberConnectState
import app.relationship.state.RelationshipPresenter
import app.injection.ProfileCardData
import foc.FocUseCase
import app.chat.dialog.EventJourney
import viewscope.LifecycleScopeHelper
import tb.BannerBinding
import databinding.ContainerMaskBinding
import databinding.PhotoRequestBinding
import tb.PhotoStatusBinding
import tb.ProfileCardBinding
import tb.RvGateBinding
import databinding.VisibleToPremiumBinding
import app.chat.di.Injector
import app.chat.listener.ActionStateListener
import app.chat.block.ErrorState2
import app.chat.listener.HiddenState
import app.chat.listener.NoBlockState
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
import app.chat.listener.ShowBlockedProfileState
import app.chat.listener.ShowTooltipEvent
import app.chat.listener.YouAndThemState
import ui.profile.widget.PulseBorderAnimator
import ui.profile.widget.createContactedConstraints
import ui.profile.widget.createDefaultConstraints
import ui.profile.widget.updateCardForCta
import app.chat.block.BlockRequest
import app.chat.block.BooleanClickListener
import app.chat.block.ReportMisuseDialog

class ProfileCardView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),ProfileCardData {
    /**
     * Held weakly so the card does not keep a finished activity in memory; every use goes through
     * get() and does nothing once the activity has been collected or was never given to bind().
     */
    private var activityRef: WeakReference<Activity>? = null
    /**
     * Gets first refusal on every ProfileCardState in dispatchViewEvent, and returning true stops
     * the card's own handling. Its value is also passed into the relationship manager when bind()
     * creates it, so it should be set before bind().
     */
    var profileCardActionListener: ActionStateListener<ProfileCardState>? = null
    var profileClickListener:ProfileClickListener?=null
    var viewAdapterPosition:Int=0
    /**
     * Stored by bind() before initBinding() because createRelationshipViewManager passes it on to
     * ProfileCard2ViewManager.
     */
    var profileTypeConstants: ProfileTypeConstants? = null

    /**
     * Must be called before setProfile(), which reads eventJourney. With a null activity no new
     * relationship manager is built and any earlier weak reference is kept. Each call with an
     * activity builds a fresh manager and attaches it to relationshipView.
     */
    fun bind(activity: Activity?, eventJourney: EventJourney, profileTypeConstants: ProfileTypeConstants){
        binding.view = this
        this.profileTypeConstants = profileTypeConstants
        activity?.let { activityRef = WeakReference(it) }
        initBinding()
        viewModel.setEventJourney(eventJourney)
        this.eventJourney= eventJourney
        // The manager exists only if some bind() received an activity; the check avoids reading
        // the lateinit field otherwise.
        if (::relationshipViewManager.isInitialized) {
            relationshipViewManager.initEventJourney(eventJourney)
        }
    }

    /**
     * Set by setProfile(). The menu, report, album, gamification and payment handlers read it, so
     * they throw if triggered before a profile has been set.
     */
    lateinit var currentProfile: Profile
    /**
     * Kept in a field, like the two observers below, so unregisterObservers() can remove the very
     * instance registerObservers() attached.
     */
    private val viewStateObserver = Observer<ProfileCardUiState?> { onProfileViewStateChanged(it) }

    lateinit var viewModel: ProfileOptionsViewModel
        @Inject
        set

    lateinit var repo: RelationshipRepositoryImpl
        @Inject
        set

    /**
     * Experiment bucket chosen by its qualifier name; in this class it is only forwarded to the
     * relationship manager.
     */
    @Inject @field:Named("whatsappCta")
    lateinit var whatsappCtaExperiment: ExperimentBucket


    /**
     * Bucket A lets the layout's own loader run through photoLoaderEnabled in setPhoto; bucket B
     * instead toggles photoPlaceholder from the onLoading, onSuccess and onError callbacks.
     */
    @Inject @field:Named("photoLoader")
    lateinit var photoLoaderExperiment: ExperimentBucket

    lateinit var focUsecase: FocUseCase
        @Inject
        set
    private lateinit var relationshipViewManager: BaseRelationshipView
    lateinit var galraVoStatusUsecase: GalraVoStatusSource
        @Inject
        set


    /**
     * Last navigation state applied to the photo-request overlay; a new state equal to it is
     * ignored so the overlay is not inflated again.
     */
    var currentPhotoRequestViewState: ProfileCardNavigation? = null
    private val photoRequestObserver = Observer<ProfileCardNavigation?> { handlePhotoRequestState(it) }
    private val profileCardActionObserver = Observer<ProfileCardState?> { handleProfileCardAction(it) }

    lateinit var binding: ProfileCardBinding

    lateinit var relationshipViewModel: RelationshipPresenter
        @Inject
        set

    lateinit var preferenceHelper: AppPreferenceHelper
        @Inject
        set

    lateinit var noPostConnectCTACase: NoPostConnectCTACase
        @Inject
        set

    var relationshipActionListener: ActionStateListener<Resource<ActionResponse>>? = null

    lateinit var eventJourney: EventJourney

    /**
     * Runs after the property initializers declared above it but before those declared below, such
     * as tagEnabled, anim and ctaViewChangeChannel. The binding is inflated first, then injection
     * fills the lateinit dependencies.
     */
    init {
        inflateBinding()
        registerEventBus()
    }

    private var tagEnabled = true

    /**
     * Banners are inflated with photoRequestContainer as parent only to get layout params;
     * attachToRoot is false and the Scene adds the view to its own container. The hidden banner
     * goes into blockedBannerContainer, hides the connect buttons and moves the guideline to 28
     * dp.
     */
    private fun showHiddenBanner(name: String, isMale: Boolean) {
        binding.blockedBannerContainer.visibility = View.VISIBLE

        val bindingHolder = BannerBinding.inflate(LayoutInflater.from(context), binding.photoRequestContainer, false)
        bindingHolder.btnStatus.text= if(isMale) context.getString(R.string.he_has_hidden_profile, name) else context.getString(
            R.string.she_has_hidden_profile, name)

        // Scene.enter() first removes whatever the container holds, so a new banner replaces the
        // previous one rather than stacking.
        Scene(binding.blockedBannerContainer, bindingHolder.root).enter()

        binding.relationshipView.visibility = View.GONE

        setGuidelineLayoutParams(28)
    }

    /**
     * Does nothing unless ignored is true. It shares statusBannerContainer with the status
     * banners, so when both apply the ignored text replaces the status text; the guideline and
     * connect buttons are left as they are.
     */
    private fun showIgnoredBanner(ignored: Boolean, isMale: Boolean) {
        if(!ignored) return
        binding.statusBannerContainer.visibility = View.VISIBLE

        val bindingHolder = BannerBinding.inflate(LayoutInflater.from(context), binding.photoRequestContainer, false)
        bindingHolder.btnStatus.text= if(isMale) context.getString(R.string.member_ignored_him) else context.getString(
            R.string.member_ignored_her)

        Scene(binding.statusBannerContainer, bindingHolder.root).enter()


    }

    /**
     * Used for both PROFILE_BLOCKED and PROFILE_DECLINED. Like the blocked and
     * cancelled-by-profile banners, it hides relationshipView and moves the guideline to 28 dp.
     */
    private fun showDeclinedByProfile(isMale: Boolean) {
        binding.statusBannerContainer.visibility = View.VISIBLE
        val bindingHolder = BannerBinding.inflate(LayoutInflater.from(context), binding.photoRequestContainer, false)
        bindingHolder.btnStatus.text= if(isMale) context.getString(R.string.he_declined_your_invitation_to_connect) else context.getString(
            R.string.she_declined_your_invitation_to_connect)
        Scene(binding.statusBannerContainer, bindingHolder.root).enter()
        binding.relationshipView.visibility = View.GONE
        setGuidelineLayoutParams(28)
    }

    private fun showCancelledByProfile(isMale: Boolean) {
        binding.statusBannerContainer.visibility = View.VISIBLE
        val bindingHolder = BannerBinding.inflate(LayoutInflater.from(context), binding.photoRequestContainer, false)
        bindingHolder.btnStatus.text= if(isMale) context.getString(R.string.he_cancelled_his_invitation) else context.getString(
            R.string.she_cancelled_her_invitation)
        Scene(binding.statusBannerContainer, bindingHolder.root).enter()
        binding.relationshipView.visibility = View.GONE
        setGuidelineLayoutParams(28)
    }

    private fun isProfileHidden(profile: Profile): Boolean {
        return profile.account.hidden
    }

    /**
     * onError and onSuccess both hide the placeholder, so in bucket B it stays visible only
     * between onLoading and the end of the load.
     */
    override fun onError() {
        if(photoLoaderExperiment == ExperimentBucket.B)
            hidePhotoPlaceholder()
    }

    override fun onSuccess() {
        if(photoLoaderExperiment == ExperimentBucket.B) hidePhotoPlaceholder()
    }

    override fun onLoading() {
        if(photoLoaderExperiment == ExperimentBucket.B)showPhotoPlaceholder()
    }

    /**
     * A confirmed choice goes through emitReportAction and uses currentProfile as it is at click
     * time. A declined choice asks viewModel to block directly and uses the profile captured when
     * the dialog opened. No dialog is shown without a live activity.
     */
    private fun showBlockConfirmation() {
        val profile = currentProfile
        val listener= object : BooleanClickListener() {
            override fun onConfirmed(value: Boolean) {
                if (value) {
                    emitReportAction(ReportMisuseDialog.getBlockParams(BlockRequest(currentProfile.basic.displayName)))
                } else {
                    viewModel.handleAction("block", ReportMisuseDialog.getBlockParams(BlockRequest(profile.basic.displayName)), false, "")
                }
            }
        }
        activityRef?.get()?.let {
            ReportMisuseDialog.createBlockDialog(it, null, listener).show()
        }
    }

    /**
     * Clears and hides the overlay; reached when the navigation stream reports
     * PhotoShownNavigation.
     */
    private fun hidePhotoRequestLayer() {
        binding.photoRequestContainer.removeAllViews()
        binding.photoRequestContainer.visibility = View.GONE
    }

    private fun hidePhotoPlaceholder() {
        binding.photoPlaceholder.visibility = View.GONE
    }

    private fun showPhotoPlaceholder() {
        binding.photoPlaceholder.visibility = View.VISIBLE
    }

    /**
     * Starts MyPhotosActivity with the given extras; if the activity reference is gone the request
     * is dropped.
     */
    private fun openMyPhotos(bundle: Bundle) {
        activityRef?.get()?.let {
            val intent = Intent(it, MyPhotosActivity::class.java)
            intent.putExtras(bundle)
            it.startActivity(intent)
        }
    }

    /**
     * Positive button of the add-photo dialog; the state's data map becomes the intent extras.
     */
    private fun onAddPhotoSelected(data: Map<String, Any>, dialog: DialogInterface, position: Int) {
        openMyPhotos(data.toBundle())
    }

    /**
     * Clears only the status container; blockedBannerContainer is left untouched here, unlike in
     * resetContactStatus.
     */
    private fun hideStatusBanner() {
        binding.statusBannerContainer.removeAllViews()
        binding.statusBannerContainer.visibility = View.GONE
    }

    /**
     * Shown for MEMBER_BLOCKED in blockedBannerContainer; it hides the connect buttons and shrinks
     * the guideline to 28 dp.
     */
    private fun showBlockedBanner() {
        binding.blockedBannerContainer.visibility = View.VISIBLE
        val bindingHolder = BannerBinding.inflate(LayoutInflater.from(context), binding.photoRequestContainer, false)
        bindingHolder.btnStatus.text= context.getString(R.string.you_blocked_this_profile)
        Scene(binding.blockedBannerContainer, bindingHolder.root).enter()
        binding.relationshipView.visibility = View.GONE
        setGuidelineLayoutParams(28)
    }

    /**
     * The member-side cancelled, declined and filtered banners only fill statusBannerContainer.
     * relationshipView and the guideline keep the values updateActionLayout gave them.
     */
    private fun showCancelledBanner() {
        binding.statusBannerContainer.visibility = View.VISIBLE
        val bindingHolder = BannerBinding.inflate(LayoutInflater.from(context), binding.photoRequestContainer, false)
        bindingHolder.btnStatus.text= context.getString(R.string.you_cancelled_your_invitation)
        Scene(binding.statusBannerContainer, bindingHolder.root).enter()

    }

    private fun showDeclinedBanner(gender: Boolean) {
        binding.statusBannerContainer.visibility = View.VISIBLE
        val bindingHolder = BannerBinding.inflate(LayoutInflater.from(context), binding.photoRequestContainer, false)
        val name: String = if(gender) context.getString(R.string.you_declined_his_invitation) else context.getString(R.string.you_declined_her_invitation)
        bindingHolder.btnStatus.text= name
        Scene(binding.statusBannerContainer, bindingHolder.root).enter()

    }

    /**
     * Reached only for MEMBER_FILTERED_CONTACTED while focUsecase reports the feature disabled;
     * name is formatted into the string.
     */
    private fun showFilteredBanner(name: String) {
        binding.statusBannerContainer.visibility = View.VISIBLE
        val bindingHolder = BannerBinding.inflate(LayoutInflater.from(context), binding.photoRequestContainer, false)
        bindingHolder.btnStatus.text= context.getString(R.string.has_filtered_you_out, name)
        Scene(binding.statusBannerContainer, bindingHolder.root).enter()

    }

    /**
     * Used by the diff render so that old banners in either container are gone before the new
     * status is drawn; it then reapplies the guideline for contactStatus.
     */
    private fun resetContactStatus(contactStatus: String) {
        binding.statusBannerContainer.removeAllViews()
        binding.blockedBannerContainer.removeAllViews()
        binding.statusBannerContainer.visibility = View.GONE
        binding.blockedBannerContainer.visibility = View.GONE
        updateActionLayout(contactStatus)
    }

    /**
     * Shown for PhotoComingSoonState. The add-photo button is made visible and the layout gets
     * viewModel through its binding.
     */
    private fun showPhotoNotAdded(isMale: Boolean) {
        binding.photoRequestContainer.visibility = View.VISIBLE
        val bindingHolder = PhotoStatusBinding.inflate(LayoutInflater.from(context), binding.photoRequestContainer, false)
        bindingHolder.setMale(isMale)
        bindingHolder.setMessage(context.getString(R.string.photo_not_added))
        bindingHolder.btnAddPhoto.visibility = View.VISIBLE
        bindingHolder.setViewModel(viewModel)
        Scene(binding.photoRequestContainer, bindingHolder.root).enter()
    }

    /**
     * Reads the logged-in member's gender from preferences. A value equal to MALE, ignoring case,
     * gives MALE, and any other value gives FEMALE.
     */
    private fun getGender():GenderEnum {
        return if(preferenceHelper.getMemberInfo().gender.equals(GenderEnum.MALE.toString(), ignoreCase = true)) GenderEnum.MALE else GenderEnum.FEMALE

    }

    /**
     * The current image is cleared first so the overlay is not drawn over the previous photo.
     */
    private fun showPhotoRequestSent(isMale: Boolean) {
        binding.ivProfilePhoto.setImageDrawable(null)
        binding.photoRequestContainer.visibility = View.VISIBLE
        val bindingHolder = PhotoStatusBinding.inflate(LayoutInflater.from(context), binding.photoRequestContainer, false)
        bindingHolder.setMale(isMale)
        bindingHolder.setMessage(if(isMale) context.getString(R.string.you_sent_him_photo_request) else context.getString(
            R.string.you_sent_her_photo_request))
        Scene(binding.photoRequestContainer, bindingHolder.root).enter()
    }

    /**
     * Uses PhotoRequestBinding instead of PhotoStatusBinding and leaves the image untouched.
     * isMale picks between the _his and _her strings, with name formatted in.
     */
    private fun showPhotoRequestSentTo(name: String, isMale: Boolean) {
        binding.photoRequestContainer.visibility = View.VISIBLE
        val bindingHolder = PhotoRequestBinding.inflate(LayoutInflater.from(context), binding.photoRequestContainer, false)
        bindingHolder.setMessage(if(isMale) context.getString(R.string.you_sent_her_photo_request_his, name) else context.getString(
            R.string.you_sent_her_photo_request_her, name))
        Scene(binding.photoRequestContainer, bindingHolder.root).enter()
    }

    private fun showComingSoonPhoto(isMale: Boolean) {
        binding.ivProfilePhoto.setImageDrawable(null)
        binding.photoRequestContainer.visibility = View.VISIBLE
        val bindingHolder = PhotoStatusBinding.inflate(LayoutInflater.from(context), binding.photoRequestContainer, false)
        bindingHolder.setMale(isMale)
        bindingHolder.setMessage(context.getString(R.string.photo_coming_soon))
        Scene(binding.photoRequestContainer, bindingHolder.root).enter()
    }

    /**
     * The layout receives viewModel and the state's data map through its binding, with the message
     * chosen by isMale and formatted with name.
     */
    private fun showVisibleToPremium(
        name: String,
        isMale: Boolean,
        data: Map<String, String>
    ) {
        binding.photoRequestContainer.visibility = View.VISIBLE
        val bindingHolder = VisibleToPremiumBinding.inflate(LayoutInflater.from(context), binding.photoRequestContainer, false)
        bindingHolder.setMessage(if(isMale) context.getString(R.string.visible_to_premium_matches_his, name) else context.getString(
            R.string.visible_to_premium_matches_her, name))
        bindingHolder.setViewModel(viewModel)
        bindingHolder.setData(data)
        Scene(binding.photoRequestContainer, bindingHolder.root).enter()
    }

    /**
     * Started from registerObservers() and stopped from unregisterObservers(); skipped when no
     * manager was built.
     */
    private fun startRelationshipManager() {
        if (::relationshipViewManager.isInitialized) {
            relationshipViewManager.start()
        }
    }

    /**
     * The tag shows only when tagEnabled and visible are both true. Otherwise it is GONE rather
     * than INVISIBLE, so it takes no space.
     */
    fun setTagVisible(visible:Boolean){
        binding.tagView.visibility=if(tagEnabled && visible) View.VISIBLE else View.GONE
    }

    /**
     * ProfileLoaded triggers a full render and ProfileUpdate a diff render; the casts assume the
     * payloads are Profile. The UI state is cleared afterwards, even when null arrives, so an
     * observer registered later does not replay it.
     */
    private fun onProfileViewStateChanged(state: ProfileCardUiState?) {
        if (state != null) {
            if (state is ProfileLoaded) {
                setVariables(state.data as Profile)
            } else if (state is ProfileUpdate) {
                updateProfileChanges(state.oldData as Profile, state.newData as Profile)
            }
        }
        viewModel.clearUiState()
    }

    /**
     * Null states are skipped. After dispatching, clearState() resets the stream so a later
     * registerObservers() does not replay the same dialog or screen launch.
     */
    private fun handleProfileCardAction(actionState: ProfileCardState?) {
        actionState?.let {
            dispatchViewEvent(it)
            viewModel.clearState()
        }
    }

    /**
     * The outside listener is asked first; if it returns true the event counts as handled and the
     * when below does not run.
     */
    private fun dispatchViewEvent(event: ProfileCardState) {
        profileCardActionListener?.let {
            if(it.onActionStateReceived(event)) return
        }

        // Types without a branch fall into else and do nothing here. ShowReportMisuseState, for
        // example, which emitReportAction sends, is acted on only if profileCardActionListener
        // handles it.
        when (event) {
            is ShowAddPhotoFirstState -> showPhotoOptionsDialog(event.title, event.msg, event.data)
            is ErrorState2 -> showSimpleDialog(event.title, event.msg)
            is ShowGamificationEvent -> showAlbumGamification(event.photos)
            is ShowAlbumEvent -> openAlbum(event.photos)
            is YouAndThemState -> showDialogList(event.gender, event.matches)
            is HiddenState -> hideActionBanner()
            is PhotoRequestSuccessState -> showSimpleDialog(event.title, event.msg)
            is NoBlockState -> hideRvGateLayer()
            is ShowMenuEvent->showProfileOptions(event.menu)
            is ShowChatEvent -> openPrivateChat(event.data)
            is ShowMaskEvent2 -> showTipBanner(event.data)
            is ShowBlockedProfileState -> showRvGateLayer(event.data)
            is ShowMaskEvent -> setTagVisible(event.visible)
            is ShowTooltipEvent->showVerificationTooltip(event.texts)
            else -> {}
        }
    }

    private fun hideRvGateLayer() {
        binding.flRvGatedLayer.removeAllViews()
        binding.flRvGatedLayer.visibility = View.GONE
    }

    /**
     * Inflates the gate layout only when the layer is not yet visible, so repeated ProfileLoaded
     * states do not stack copies. hideRvGateLayer() removes the views, so the next show inflates
     * fresh. The upgrade button opens the payment screen.
     */
    private fun showRvGateLayer(data: Map<String, String>) {
        if (binding.flRvGatedLayer.visibility != View.VISIBLE) {
            binding.flRvGatedLayer.visibility = View.VISIBLE
            RvGateBinding.inflate(LayoutInflater.from(context), binding.flRvGatedLayer, true).btnUpgrade
                .setOnClickListener { onEvriNorClicked(it) }
        }
    }

    /**
     * Launches chat with the view's context rather than the weak activity reference; the state's
     * data map becomes the extras.
     */
    private fun openPrivateChat(data: Map<String, Any>) {
        val intent = Intent(context, PrivateChatActivity::class.java)
        intent.putExtras(data.toBundle())
        context.startActivity(intent)
    }

    /**
     * Clears the tip container that showTipBanner filled; triggered by HiddenState.
     */
    private fun hideActionBanner() {
        binding.tipContainer.removeAllViews()
        binding.tipContainer.visibility = View.GONE
    }

    /**
     * Shown for YouAndThemState, with the state's gender string and match list passed straight to
     * ListDialog.
     */
    private fun showDialogList(s: String, matches: List<String>) {
        val dialog = ListDialog(context, s, matches)
        dialog.show()
    }

    /**
     * Null and repeated states are ignored using equals(), so two PhotoSentState values that
     * compare equal inflate the overlay once. Any other state replaces the overlay through
     * Scene.enter().
     */
    private fun handlePhotoRequestState(newVS: ProfileCardNavigation?) {
        if (newVS == null || newVS == currentPhotoRequestViewState)
            return

        newVS.let {
            when (it) {
                is PhotoSentState -> showPhotoRequestSent(it.isMale)
                is PhotoPendingState -> showComingSoonPhoto(it.isMale)
                is ShowPhotoVisibleToPremiumState -> showVisibleToPremium(it.displayName,it.isMale, it.data)
                is ShowPhotoVisibleOnAcceptState -> showPhotoRequestSentTo(it.displayName, it.isMale)
                is PhotoComingSoonState -> showPhotoNotAdded(it.isMale)
                // PhotoShownNavigation is a single object, matched by equality rather than by
                // type.
                PhotoShownNavigation -> hidePhotoRequestLayer()
            }
        }
        // Stored even when the state matched no branch, so the same unhandled state is also
        // skipped next time.
        currentPhotoRequestViewState = newVS
    }

    private fun inflateBinding() {
        binding = ProfileCardBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun registerEventBus() {
        Injector.getInjector().inject(this)
    }

    /**
     * Wraps the params together with the current profile id in ShowReportMisuseState and runs it
     * through dispatchViewEvent, where only profileCardActionListener can act on it.
     */
    private fun emitReportAction(params: Map<String, String>) {
        dispatchViewEvent(ShowReportMisuseState(currentProfile.id,params))
    }

    /**
     * Stored once as a property, so the same lambda is handed to every options sheet.
     */
    val menuListener:(String)->Unit= { handleMenuAction(it) }

    /**
     * Maps action names from the options sheet. cancel, decline and remind go to the relationship
     * presenter, report and block go through the report flow, and any other name is forwarded to
     * viewModel.handleActionType.
     */
    private fun handleMenuAction(action: String) {
        when (action) {
            "cancel" -> relationshipViewModel.cancel()
            "decline" -> relationshipViewModel.decline()
            "remind" -> relationshipViewModel.remind()
            "report" -> emitReportAction(ReportMisuseDialog.getReportMisuseParams(BlockRequest(currentProfile.basic.displayName)))
            "block"->showBlockConfirmation()
            else -> viewModel.handleActionType(action)
        }
    }

    /**
     * The bottom sheet needs a FragmentManager, so it is shown only when the weak activity is an
     * AppCompatActivity.
     */
    private fun showProfileOptions(menu: List<ProfileMenu>) {

        activityRef?.get()?.let{
            if(it is AppCompatActivity){
                ProfileOptionBottomSheet().apply {
                    showMenu(menu, it.supportFragmentManager, listener = menuListener)
                }

            }
        }

    }

    /**
     * Passes the photo list as an array, the profile's mini data, a fixed event location and tab
     * 0, plus the event journey through BaseFragment.putEventJourney.
     */
    private fun openAlbum(photos: List<String>) {
        val mData = currentProfile.toMiniData()
        val i = Intent(context, AlbumActivity::class.java)
        i.putExtra("Image_array", photos.toTypedArray())
        i.putExtra("event_loc", "photo-profile")
        i.putExtra("cardMiniData", mData)
        i.putExtra("tabSelectedCount", 0)
        BaseFragment.putEventJourney(i, eventJourney)
        // Both calls re-read the weak reference; if the activity is gone, neither the launch nor
        // the transition happens.
        activityRef?.get()?.startActivity(i)
        activityRef?.get()?.overridePendingTransition(R.anim.animate_scale_in_fade_in, android.R.anim.fade_out)
    }

    /**
     * Uses the first name when present and falls back to the display name; it needs an
     * AppCompatActivity for its FragmentManager.
     */
    private fun showAlbumGamification(photos: List<String>) {

        activityRef?.get()?.let{
            if(it is AppCompatActivity){
                AlbumGamificationFragment.show(it.supportFragmentManager,
                    currentProfile.basic.firstName?:currentProfile.basic.displayName, photos )
            }
        }
    }

    /**
     * A null listener on the OK button just dismisses the dialog.
     */
    private fun showSimpleDialog(title: String, message: String) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton("OK",null)
            .show()

    }


    /**
     * Cancel dismisses the dialog; the positive button opens MyPhotosActivity with data as extras
     * via onAddPhotoSelected.
     */
    private fun showPhotoOptionsDialog(
        title: String,
        message: String,
        data: Map<String, Any>
    ) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(context.getString(R.string.cta_event_cancel),null)
            .setPositiveButton(context.getString(R.string.cta_event_add_photo)) { dialog, position ->
                onAddPhotoSelected(data, dialog, position)
            }
            .show()
    }


    /**
     * Builds top and bottom balloons, fills both with the same texts, then shows only one, chosen
     * by where the name sits on screen. The cast of context requires the card to have an Activity
     * context.
     */
    private fun showVerificationTooltip(texts: List<String>) {
        val tooltip1= BalloonUtils.getCustomListBalloonForVerificationTop(context)
        val tooltip2= BalloonUtils.getCustomListBalloonForVerificationBottom(context)
        texts.indices.forEach {index->
            fillTooltipText(tooltip1, index,texts)
            fillTooltipText(tooltip2,index,texts)
        }
        val tagCoordinates = BalloonUtils.getViewLocationCoordinates(binding.tvName)
        // The second coordinate is compared with the app bar size. If it is at most that, for
        // example 120 against 168, the bottom balloon is shown below ivVerification; otherwise the
        // top one is shown above it.
        if (tagCoordinates[1] <= BalloonUtils.getAppBarSizeAsPerDisplay(context as Activity)) {
            tooltip2.showAlignBottom(binding.ivVerification)
            BalloonUtils.handleToolTipDismiss(context,tooltip2)
        } else {
            tooltip1.showAlignTop(binding.ivVerification)
            BalloonUtils.handleToolTipDismiss(context,tooltip1)
        }
    }

    /**
     * Maps indexes 0 to 3 onto the four TextViews and makes that one visible. An index of 4 or
     * more matches no branch, so at most four texts appear, and rows that are not filled keep
     * their layout visibility.
     */
    private fun fillTooltipText(tooltip: Balloon, index: Int,texts: List<String>) {
        val view = tooltip.getContentView()
        val tv1 = view.findViewById<TextView>(R.id.tv_verification1)
        val tv2 = view.findViewById<TextView>(R.id.tv_verification2)
        val tv3 = view.findViewById<TextView>(R.id.tv_verification3)
        val tv4 = view.findViewById<TextView>(R.id.tv_verification4)
        when(index){
            0->{ tv1.text= texts[index]
                tv1.visibility= View.VISIBLE
            }
            1->{ tv2.text= texts[index]
                tv2.visibility= View.VISIBLE
            }
            2->{ tv3.text= texts[index]
                tv3.visibility= View.VISIBLE
            }
            3->{ tv4.text= texts[index]
                tv4.visibility= View.VISIBLE}
        }
    }

    /**
     * observeForever ignores lifecycles, so these stay attached until unregisterObservers(). A
     * second call with the same observer instances adds nothing new.
     */
    fun registerObservers() {
        viewModel.photoState.observeForever(this.viewStateObserver)
        viewModel.getNavigation().observeForever(this.photoRequestObserver)
        viewModel.getState().observeForever(this.profileCardActionObserver)
        startRelationshipManager()


    }

    /**
     * With canShowTag false the tag is hidden and no expiring data is computed.
     */
    private fun updateExpiringTag(profile: Profile, canShowTag: Boolean) {
        if(!canShowTag) {
            binding.expiringTagView.setTagVisibility(View.GONE)
            return
        }
        binding.expiringTagView.setTagVisibility(View.VISIBLE)
        binding.expiringTagView.setExpiringData(
            profile.getExpiringState(),
            profile.getExpiringDaysLeft()
        )
    }

    /**
     * Changes the existing layout params in place; the new height takes effect on the next layout
     * pass.
     */
    fun setImageHeight(height: Int) {
        layoutParams.height = height
    }

    /**
     * currentProfile is set first because handlers reached through the view models read it;
     * eventJourney must already have been set by bind().
     */
    fun setProfile(profile: Profile) {
        currentProfile = profile
        viewModel.bindProfile(profile)
        relationshipViewModel.setProfile(profile.id, MetaKey(eventJourney))
    }

    /**
     * Removes the same observer instances that registerObservers() added and stops the
     * relationship manager.
     */
    fun unregisterObservers() {
        viewModel.photoState.removeObserver(viewStateObserver)
        viewModel.getNavigation().removeObserver(photoRequestObserver)
        viewModel.getState().removeObserver(profileCardActionObserver)
        // If bind() never got an activity, the manager is uninitialized and reading it throws; the
        // exception is printed instead of propagated.
        try {
            relationshipViewManager.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Binds viewModel into the layout, then builds the relationship manager, which needs the
     * injected presenter and experiment values.
     */
    private fun initBinding() {
        binding.viewModel = viewModel
        setupRelationshipView()
    }

    /**
     * Needs a live activity. Responses to connect actions from the manager are forwarded to
     * relationshipActionListener, which may be null.
     */
    private fun setupRelationshipView() {
        activityRef?.get()?.let {
            relationshipViewManager = createRelationshipViewManager(
                it, relationshipViewModel,
                getGender(), ctaViewChangeChannel, LifecycleScopeHelper.scopeOf(this),
                whatsappCtaExperiment
            )
            binding.relationshipView.setupWithManager(relationshipViewManager)
            relationshipViewManager.setActionResponseListener {resource->
                relationshipActionListener?.onActionStateReceived(resource)
            }

        }
    }

    /**
     * Builds the ProfileCard2ViewManager with this view's lifecycle scope, the injected use cases,
     * and profileCardActionListener and profileTypeConstants as they are at call time.
     */
    private fun createRelationshipViewManager(
        activity: Activity,
        relationshipViewModel: RelationshipPresenter,
        gender: GenderEnum,
        ctaViewChangeChannel: Channel<MemberConnectState>,
        coroutineScope: CoroutineScope,
        whatsappCtaExperiment: ExperimentBucket
    ):BaseRelationshipView {

        return ProfileCard2ViewManager(
            activity,
            relationshipViewModel,
            getGender(),
            whatsappCtaExperiment,
            ctaViewChangeChannel,
            LifecycleScopeHelper.scopeOf(this),
            focUsecase,
            galraVoStatusUsecase,
            profileCardActionListener,
            noPostConnectCTACase,
            profileTypeConstants)

    }

    /**
     * Full render for a ProfileLoaded state. The photo and gate come first; then, for profiles
     * that are not gated, the text sections, guideline, banners, online status, badge and expiring
     * tag.
     */
    private fun setVariables(profile: Profile) {
        binding.photoRequestPending = viewModel.isPhotoRequestPending()
        binding.rvGated = profile.profileFlags.isRvGated()
        // The gate layer covers the photo of a gated profile (the layout's rvGated binding).
        if (profile.profileFlags.isRvGated()) showRvGateLayer(emptyMap()) else hideRvGateLayer()
        // The photo is bound even for gated profiles, before the early return.
        setPhoto(profile.photoDetails)
        // A gated profile stops here, so its text sections, banners, online status and badge keep
        // whatever they showed before.
        if (profile.profileFlags.isRvGated()) {
            return
        }

        binding.verification = (profile.verification)
        binding.verification = (profile.verification)
        binding.basic = (profile.basic)
        binding.chatDetails = (profile.chatDetails)
        binding.briefInfo = (profile.briefInfo)

        // Locale.ROOT keeps the uppercase conversion independent of the device language, so a
        // value such as member_contacted matches the enum name MEMBER_CONTACTED.
        val contactStatus = profile.contactStatus.uppercase(Locale.ROOT)
        updateActionLayout(contactStatus)

        // Only the status container is cleared before the chain below may fill it again.
        hideStatusBanner()

        if (isProfileHidden(profile)) {
            showHiddenBanner(profile.basic.displayName, profile.basic.isMale)
        } else {
            val status = profile.contactStatus.uppercase(Locale.ROOT)
            // Example: member_accepted becomes MEMBER_ACCEPTED, which sets alreadyAccepted and so
            // showPremiumUpsell. None of the banner branches match, so openPremiumUpsell() applies
            // its constraints. PROFILE_ACCEPTED reaches the same branch without counting as
            // alreadyAccepted.
            val alreadyAccepted =   status == RelationshipStatus.MEMBER_CONTACTED_TODAY.name || status == RelationshipStatus.MEMBER_ACCEPTED.name
            val showPremiumUpsell = alreadyAccepted ||  status == RelationshipStatus.PROFILE_ACCEPTED.name

            if (status == RelationshipStatus.MEMBER_CANCELLED.name)
                showCancelledBanner()
            else if (status == RelationshipStatus.MEMBER_DECLINED.name)
                showDeclinedBanner(profile.basic.isMale)
            else if (status == RelationshipStatus.MEMBER_BLOCKED.name)
                showBlockedBanner()
            else if (status == RelationshipStatus.PROFILE_BLOCKED.name || status == RelationshipStatus.PROFILE_DECLINED.name)
                showDeclinedByProfile(profile.basic.isMale)
            else if (status == RelationshipStatus.PROFILE_CANCELLED.name)
                showCancelledByProfile(profile.basic.isMale)
            else if (status == RelationshipStatus.PROFILE_HIDDEN.name)
                showHiddenBanner(profile.basic.displayName, profile.basic.isMale)
            else if (status == RelationshipStatus.MEMBER_FILTERED_CONTACTED.name) {
                if(!focUsecase.isFocEnabled()){
                    showFilteredBanner(profile.basic.displayName)
                }
            }else if (showPremiumUpsell){
                openPremiumUpsell()
            }
        }

        // Runs after the status chain and can replace its banner; for example, a
        // declined-by-profile banner gives way to the ignored text when ignored is true.
        showIgnoredBanner(profile.relationshipActions.ignored, profile.basic.isMale)

        // The online status is updated only in the full render; the diff render leaves it alone.
        updateOnlineStatus(profile.chatDetails.iconStatus())
        setVerificationIcon(profile.verification, profile.profileFlags.isRvGated())
        loadRequestPhoto(profile)
        updateExpiringTag(profile, viewModel.canShowTag())
    }

    /**
     * Diff render for a ProfileUpdate. Each section is rebound only when its old and new values
     * differ by equals(), and the banners are rebuilt from scratch. Unlike setVariables, it has no
     * premium-upsell branch and does not touch the online status.
     */
    private fun updateProfileChanges(oldP: Profile, newP: Profile) {
        binding.photoRequestPending = viewModel.isPhotoRequestPending()
        setPhoto(newP.photoDetails)

        val rvGated = oldP.profileFlags.isRvGated()
        val newRvGated = newP.profileFlags.isRvGated()
        // When the gate flag flips, only the gate layer changes and the rest is skipped. For
        // example, false to true shows the layer and returns, leaving the text and banners as they
        // were.
        if(rvGated != newRvGated ){
            binding.rvGated = newRvGated
            if (newRvGated) showRvGateLayer(emptyMap()) else hideRvGateLayer()
            return
        }

        if(oldP.verification!=newP.verification){
            binding.verification = (newP.verification)
        }

        if(oldP.basic!=newP.basic){
            binding.basic = (newP.basic)
        }

        if(oldP.chatDetails!=newP.chatDetails){
            binding.chatDetails = (newP.chatDetails)
        }

        if(oldP.briefInfo!=newP.briefInfo){
            binding.briefInfo = (newP.briefInfo)
        }

        val contactStatus = newP.contactStatus.uppercase(Locale.ROOT)
        // Empties both banner containers and reapplies the guideline before the status chain
        // redraws.
        resetContactStatus(contactStatus)

        if (isProfileHidden(newP)) {
            showHiddenBanner(newP.basic.displayName, newP.basic.isMale)
        } else {
            val status = newP.contactStatus.uppercase(Locale.ROOT)
            if (status == RelationshipStatus.MEMBER_CANCELLED.name)
                showCancelledBanner()
            else if (status == RelationshipStatus.MEMBER_DECLINED.name)
                showDeclinedBanner(newP.basic.isMale)
            else if (status == RelationshipStatus.MEMBER_BLOCKED.name)
                showBlockedBanner()
            else if (status == RelationshipStatus.PROFILE_BLOCKED.name || status == RelationshipStatus.PROFILE_DECLINED.name)
                showDeclinedByProfile(newP.basic.isMale)
            else if (status == RelationshipStatus.PROFILE_CANCELLED.name)
                showCancelledByProfile(newP.basic.isMale)
            else if (status == RelationshipStatus.PROFILE_HIDDEN.name)
                showHiddenBanner(newP.basic.displayName, newP.basic.isMale)
            else if (status == RelationshipStatus.MEMBER_FILTERED_CONTACTED.name) {
                if(!focUsecase.isFocEnabled()){
                    showFilteredBanner(newP.basic.displayName)
                }
            }
        }

        showIgnoredBanner(newP.relationshipActions.ignored,newP.basic.isMale)

        setVerificationIcon(newP.verification, newP.profileFlags.isRvGated())
        loadRequestPhoto(newP)
        // The expiring tag is refreshed only when relationshipActions.contactStatus changes, not
        // on every update.
        if(oldP.relationshipActions.contactStatus != newP.relationshipActions.contactStatus)  updateExpiringTag(newP, viewModel.canShowTag())

    }

    /**
     * For photo_request, the R.color.ColorDivider resource is loaded into the image view at
     * IMMEDIATE priority, replacing the photo area's image.
     */
    private fun loadRequestPhoto(profile: Profile) {
        if(profile.photoDetails.photoStatus == PhotoStatus.photo_request) {
            GlideApp.with(binding.ivProfilePhoto.context)
                .load(R.color.ColorDivider)
                .priority(Priority.IMMEDIATE)
                .into(binding.ivProfilePhoto)

        }
    }

    /**
     * guideBegin is set in pixels converted from dip. layoutParams is reassigned so the view
     * requests a new layout with it. The callers use 28, 74, 80 and 84.
     */
    private fun setGuidelineLayoutParams(dip: Int) {
        val params = binding.guideline.layoutParams as ConstraintLayout.LayoutParams
        params.guideBegin = ZalvaraUtils.convertDip2Pixels(context, dip)
        binding.guideline.layoutParams = params
    }

    /**
     * photoLoaderEnabled is true only for bucket A. A missing display picture, or a null or blank
     * semiLargeImage, clears the image view so no earlier photo stays visible.
     */
    private fun setPhoto(details: PhotoDetails) {
        binding.photoDetails = (details)
        binding.photoLoaderEnabled = (photoLoaderExperiment == ExperimentBucket.A)

        if (details.displayPicture == null || details.displayPicture?.semiLargeImage.isNullOrBlank())
            clearPhoto()
    }


    /**
     * Gated profiles never show the badge, whatever canShowBadge says.
     */
    private fun setVerifyBadgeVisibility(canShowBadge: Boolean, isRvGated: Boolean) {
        if(isRvGated || !canShowBadge){
            binding.ivVerification.visibility =View.GONE
           return
        }
        binding.ivVerification.visibility =View.VISIBLE
    }

    /**
     * Non-premium members get the contacted constraint set, and premium members get the default
     * one.
     */
    private fun openPremiumUpsell() {
        if(!preferenceHelper.isMemberPremium) createContactedConstraints().apply()
        else createDefaultConstraints().apply()
    }

    /**
     * Clearing through Glide also cancels any request still loading into this view, so a late
     * result cannot replace the cleared image. Errors are printed rather than thrown.
     */
    fun clearPhoto() {
        try {
            binding.ivProfilePhoto.setImageDrawable(null)
            GlideApp.with(binding.ivProfilePhoto.context).clear(binding.ivProfilePhoto)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Online starts a pulse animator on tvOnlinestatus; it is created once and reused while the
     * status stays online. Any other status draws a static border, flagged for Offline, then
     * cancels and drops the animator, so the next Online builds a new one.
     */
    private fun updateOnlineStatus(status: ChatStatus) {
        if (status == ChatStatus.Online) {
            if (anim == null) {
                anim = PulseBorderAnimator.createPulseAnimator(binding.tvOnlinestatus, dpToPx(2f))
            }
            animateOnlineStatus(true)
        } else {
            PulseBorderAnimator.applyStaticBorder(binding.tvOnlinestatus, status == ChatStatus.Offline, dpToPx(2f))
            animateOnlineStatus(false)
            anim?.removeAllUpdateListeners()
            anim?.cancel()
            anim = null
        }
    }

    /**
     * Current pulse animator, or null when the status is not Online.
     */
    var anim: ValueAnimator? = null

    private fun animateOnlineStatus(animate: Boolean) {
        if (animate)
            anim?.start()
        else anim?.cancel()
    }

    /**
     * The icon is green when isGreen() holds and yellow otherwise; its visibility is decided
     * separately by setVerifyBadgeVisibility.
     */
    private fun setVerificationIcon(verification: Verification, rvGated: Boolean) {
        if (verification.isGreen()) {
            binding.ivVerification.setImageResource(R.drawable.ic_profile_card_verify_green)
        } else
            binding.ivVerification.setImageResource(R.drawable.ic_profile_card_verify_yellow)

        setVerifyBadgeVisibility(verification.shouldShowBadge, rvGated)
    }

    fun setInitialized(inited: Boolean) {
    }

    /**
     * Non-premium: PROFILE_CONTACTED gives 84 dp, MEMBER_CONTACTED or MEMBER_FILTERED_CONTACTED
     * gives 80 dp plus an 18 dp bottom margin on detailsLayout, PROFILE_BLOCKED hides the connect
     * buttons at 28 dp, and anything else gives 74 dp. Premium: the contacted pair gives 84 dp
     * with the margin, PROFILE_DECLINED or PROFILE_BLOCKED gives 28 dp with the buttons hidden,
     * and anything else gives 84 dp. Example: a premium member viewing PROFILE_CONTACTED lands in
     * the final else at 84 dp.
     */
    private fun updateActionLayout(contactStatus: String) {
        val isPremium = preferenceHelper.isMemberPremium
        if (!isPremium) {
            if (contactStatus == RelationshipStatus.PROFILE_CONTACTED.name) {
                setGuidelineLayoutParams(84)
            } else if (contactStatus == RelationshipStatus.MEMBER_CONTACTED.name || contactStatus == RelationshipStatus.MEMBER_FILTERED_CONTACTED.name) {
                setGuidelineLayoutParams(80)
                ConstraintProperties(binding.detailsLayout).margin(ConstraintSet.BOTTOM, dpToPx(18f))
            }
            else if (contactStatus == RelationshipStatus.PROFILE_BLOCKED.name) {
                binding.relationshipView.visibility = View.GONE
                setGuidelineLayoutParams(28)
            }
            else
                setGuidelineLayoutParams(74)
        } else {
            if (contactStatus == RelationshipStatus.MEMBER_CONTACTED.name || contactStatus == RelationshipStatus.MEMBER_FILTERED_CONTACTED.name) {
                setGuidelineLayoutParams(84)
                ConstraintProperties(binding.detailsLayout).margin(ConstraintSet.BOTTOM, dpToPx(18f))
            } else if (contactStatus == RelationshipStatus.PROFILE_DECLINED.name || contactStatus == RelationshipStatus.PROFILE_BLOCKED.name) {
                binding.relationshipView.visibility = View.GONE
                setGuidelineLayoutParams(28)
            } else {
                setGuidelineLayoutParams(84)

            }
        }
    }

    /**
     * Inflates the tip layout with viewModel and data, and a tap on it reveals maskDetails. A
     * later call replaces it through Scene.enter().
     */
    private fun showTipBanner(data: Map<String, String>) {
        binding.tipContainer.visibility = View.VISIBLE
        val tipHolder = ContainerMaskBinding.inflate(LayoutInflater.from(context), binding.tipContainer, false)
        tipHolder.setViewModel(viewModel)
        tipHolder.setData(data)
        tipHolder.root.setOnClickListener {onTipClicked(tipHolder, it) }
        Scene(binding.tipContainer, tipHolder.root).enter()
    }

    /**
     * Shows the mask details inside the tip that was tapped.
     */
    private fun onTipClicked(tipHolder: ContainerMaskBinding, it: View) {
        tipHolder.maskDetails.visibility = View.VISIBLE
    }

    /**
     * Opens the payment screen with a fixed referral source, the current profile id and a referral
     * model built from eventJourney; currentProfile and eventJourney must both be set.
     */
    private fun onEvriNorClicked(v: View) {
        ZalvaraUtils.showPaymentActivityReferral(
            context,
            "app_rv_evrinor_list", currentProfile.id,
            PaymentUtils.getPaymentReferralModel(eventJourney)
        )    }

    // Each CTA change sent by the relationship view updates the card on the main thread.
    private val ctaViewChangeChannel=Channel<MemberConnectState>().also {
        // Channel() without a capacity is a rendezvous channel, so each send from the relationship
        // manager waits until this loop receives it. The loop runs in the view's lifecycle scope
        // and ends when that scope is cancelled or the channel is closed. Main.immediate runs the
        // update without another dispatch when the code is already on the main thread.
        LifecycleScopeHelper.scopeOf(this).launch(Dispatchers.Main.immediate) {
            for (state in it) {
                updateCardForCta(state)
            }
        }
    }

}
