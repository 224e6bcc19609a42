/*
 * Shows one inbox card that switches between a profile layout and a banner placeholder, driven by
 * LiveData from an injected InboxProfileViewModel. Card events go first to an external listener,
 * and anything it does not handle is dealt with here through dialogs, a popup menu or opening a
 * profile. The constructor inflates the binding and injects dependencies. The host then calls
 * initialize, which may set up the relationship manager, and then setProfile, which sends the id
 * to both view models. Attaching to a window subscribes the observers and detaching removes them.
 * The host's lambdas (open profile, animation start and end, layout reset) are lateinit, so they
 * must be set before the events that call them arrive.
 */
package com.zalvara.android.ui.inbox.received.revamp.v1

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.transition.Scene
import androidx.transition.TransitionManager
import banner.BannerBinder
import app.relationship.binders.InboxSceneTransition
import app.chat.block.BlockRequest
import app.chat.block.BooleanClickListener
import app.chat.block.ReportMisuseDialog
import cardstate.ActionResponseCardState
import app.chat.listener.ActionStateListener
import app.chat.block.ErrorState2
import app.chat.listener.IdleState
import app.chat.listener.PhotoRequestSuccessState
import app.chat.listener.ProfileCardState
import app.chat.listener.ShowAddPhotoFirstState
import app.chat.listener.ShowMenuEvent
import app.chat.listener.ShowReportMisuseState
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.profile.menu.ProfileMenu
import com.zalvara.android.model.relationship.ACTIONS
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN
import com.zalvara.android.ui.matches.revamp.data.BannerId
import com.zalvara.android.ui.matches.revamp.data.InboxProfileId
import com.zalvara.android.ui.matches.revamp.data.ProfileOrBannerId
import com.zalvara.android.ui.photo.MyPhotosActivity
import com.zalvara.android.ui.profile.detail.data.BorderType
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.zalvara.android.utils.PaymentUtils
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.extensions.toBundle
import com.telishaadi.android.R
import databinding.ItemInboxProfileBinding
import app.chat.di.Injector
import inbox.BannerProfileData
import inbox.ProfileUiState
import inbox.SmsEmptyState
import app.inbox.startAnimationForBanner
import inbox.toBannerProfileData
import app.di.inbox.InboxProfileViewModel
import app.chat.dialog.EventJourney
import app.relationship.state.MemberAcceptedState
import app.relationship.state.MemberConnectState
import app.relationship.state.MemberDeclinedState
import app.relationship.state.RelationshipPresenter
import foc.FocUseCase
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named

/**
 * Also acts as the relationship manager's ActionStateListener, because setupRelationshipManager
 * passes this to InboxSceneTransition, so member-accepted states come back through
 * onActionStateReceived.
 */
class InboxListCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), ActionStateListener<MemberConnectState> {

    @Inject
    lateinit var focUsecase: FocUseCase
    /**
     * Not injected: assigned only in initialize, and read by setProfile, the banner placeholder
     * click and the accept animation.
     */
    internal lateinit var eventJourney: EventJourney
    @Inject @field:Named("whatsappCta")
    lateinit var whatsappCtaExperiment: ExperimentBucket
    /**
     * Invoked when an IdleState reaches local handling; unset, the lateinit throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var openProfileFunction: () -> Unit

    lateinit var binding: ItemInboxProfileBinding

    @Inject
    lateinit var viewModel: InboxProfileViewModel
    @Inject
    lateinit var relationshipViewModel: RelationshipPresenter
    /**
     * Assigned by setProfile and reused in action responses, reports, the banner payment click and
     * the decline reload.
     */
    private lateinit var currentProfileId: String

    lateinit var relationshipViewManager: BaseRelationshipView
    /**
     * Gets the first chance at every card state; returning true stops local handling. Its value at
     * initialize time is also handed to InboxSceneTransition, so later reassignment does not reach
     * the manager.
     */
    var profileCardActionListener: ActionStateListener<ProfileCardState>? = null
    /**
     * If non-null when initialize runs, relationship manager setup is skipped entirely.
     */
    var relationshipActionListener: ActionStateListener<Resource<ActionResponse>>? = null

    private lateinit var animationEnded: () -> Unit

    private lateinit var animationStarted: () -> Unit

    /**
     * Last state received from uiState, or null after resetCard; whenUiState and whenProfileAction
     * check it before doing anything.
     */
    private var currentState: SmsEmptyState? = null

    @Inject
    lateinit var preferenceHelper: AppPreferenceHelper

    var currentAnimationScene: Scene? = null
    /**
     * Held so setProfile can cancel a border fade that is still running when the card is rebound.
     */
    private var borderAnimator: ValueAnimator? = null
    private lateinit var resetFunction: () -> Unit

    /**
     * Inflation must come first. Property initializers declared below, such as animatedViews, run
     * after this block and read binding.
     */
    init {
        inflateBinding()
        injectDependencies()
    }

    private fun injectDependencies() {
        // Skips injection in the layout editor preview, where the injector graph is not available.
        if (!isInEditMode) {
            Injector.injector.inject(this)
        }
    }

    private fun inflateBinding() {
        binding = ItemInboxProfileBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun bindCardData() {
        setupRelationshipManager()
        binding.viewModel = viewModel
    }

    private fun setupRelationshipManager() {
        // Setup is skipped entirely when a relationshipActionListener is already set, so
        // relationshipViewManager can stay uninitialized. observeRelationshipState and
        // initialize check isInitialized for that reason.
        if (relationshipActionListener == null) {
            // Responses are dispatched only while the card shows a ProfileUiState and the response
            // carries data. They are rebuilt with currentProfileId rather than any id from the
            // response.
            relationshipViewModel.setActionResponseListener { action ->
                whenUiState(currentState) {
                    action.data?.let { data ->
                        dispatchCardAction(
                            ActionResponseCardState(
                                ActionResponse(currentProfileId, data.actions, data.displayName)
                            ),
                        )
                    }
                }
            }

            // Passing this makes accepted states land in onActionStateReceived, which starts the
            // banner animation.
            relationshipViewManager = InboxSceneTransition(
                context,
                relationshipViewModel,
                getGender(),
                whatsappCtaExperiment,
                this,
                profileCardActionListener,
                focUsecase,
            )
            relationshipViewManager?.setActionResponseListener {
                // In this branch relationshipActionListener was null at setup time, so this
                // forwarding only reaches a listener assigned afterwards; ACCEPT is held back
                // here.
                if (it.data?.actions != ACTIONS.ACCEPT) {
                    relationshipActionListener?.onActionStateReceived(it)
                }
            }

            binding.ctaView.setupWithManager(relationshipViewManager!!)
        }
    }

    /**
     * Compares the member's stored gender with MALE's string form, ignoring case; every other
     * value yields FEMALE. For example, "male" gives MALE and "Female" gives FEMALE.
     */
    private fun getGender() =
        GenderEnum.MALE.let {
            if (preferenceHelper.getMemberInfo().gender.lowercase(Locale.getDefault()) == it.toString()
                    .lowercase(Locale.getDefault())
            ) {
                GenderEnum.MALE
            } else {
                GenderEnum.FEMALE
            }
        }

    /**
     * Dispatches before storing, so during dispatch currentState still holds the previous state.
     */
    private val stateObserver: Observer<SmsEmptyState> = Observer {
        dispatchState(it)
        currentState = it
    }

    /**
     * The event is cleared after dispatch so the same event is not handled again; null emissions
     * are ignored.
     */
    private val profileCardObserver: Observer<ProfileCardState?> = Observer {
        it?.also {
            dispatchCardAction(it)
            viewModel.clearEvent()
        }
    }

    /**
     * Null and any other SmsEmptyState subtype leave the card unchanged.
     */
    private fun dispatchState(state: SmsEmptyState?) {
        when (state) {
            is ProfileUiState ->
                bindUiState(state)

            is BannerProfileData ->
                showPlaceholderState(state)
        }
    }

    private fun bindUiState(state: ProfileUiState) {
        binding.lytContainerForPlaceholder.visibility = View.GONE
        binding.mainContainer.visibility = View.VISIBLE
        binding.initialStateContainer.visibility = View.VISIBLE

        binding.data = state
        binding.inboxViewModel = viewModel
        // Images are cleared only when there is no usable URL, so pictures from an earlier binding
        // are not left in place.
        if (state.photoUrl.isNullOrBlank()) {
            clearImages()
        }
        // The border drawable is set before the optional animation, which then overrides it with
        // solid colours.
        setBorder(state.borderType)

        if (state.isAnimationRequired) {
            startBorderAnimation()
        }

        // Resets these views to fully opaque on every profile bind.
        animatedViews.forEach {
            it.alpha = 1F
        }
    }

    /**
     * Fades insideContainer's background from blueBackground to white over five seconds.
     * setBackgroundColor replaces the drawable from setBorder. The profile refresh is requested at
     * once, not when the fade ends.
     */
    private fun startBorderAnimation() {
        val colorFrom = context.resources.getColor(R.color.blueBackground)
        val colorTo = context.resources.getColor(`in`.dortarix.hypersdk.R.color.white)
        val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo)
        colorAnimation.duration = 5000 // milliseconds
        colorAnimation.addUpdateListener { animator ->
            binding.insideContainer.setBackgroundColor(animator.animatedValue as Int)
        }
        borderAnimator = colorAnimation
        colorAnimation.start()
        viewModel.refreshProfile()
    }

    private fun dispatchCardAction(action: ProfileCardState) {
        // Local handling runs when the listener is null or returns false. Subtypes not listed
        // below, such as ShowReportMisuseState, are then dropped.
        if (profileCardActionListener?.onActionStateReceived(action) != true) {
            when (action) {
                is ErrorState2 -> showAlertDialog(action.title, action.msg)
                is PhotoRequestSuccessState -> showAlertDialog(action.title, action.msg)
                is ShowAddPhotoFirstState -> showAddPhotoDialog(
                    action.title,
                    action.msg,
                    action.data
                )

                is ShowMenuEvent -> showPopupMenu(action.menuItems)
                is IdleState -> openProfileFunction()
            }
        }
    }

    private fun setBorder(borderType: BorderType?) {
        val drawable = when (borderType) {
            BorderType.SPOTLIGHT ->
                R.drawable.rl_spotlight

            BorderType.BOLD ->
                R.drawable.rl_boldlisting

            // Null means no special listing and gives the plain rounded shape.
            null -> R.drawable.rl_round_shape
        }

        binding.insideContainer.setBackgroundResource(drawable)
    }

    /**
     * Only a decline acts, and only while a banner is shown: the host resets the layout and the
     * card reloads as an inbox profile for the same id.
     */
    private val relationshipStateObserver: Observer<MemberConnectState?> = Observer {
        when (it) {
            is MemberDeclinedState -> {
                whenProfileAction(currentState) {
                    resetFunction()
                    viewModel.setProfileId(InboxProfileId(currentProfileId))
                }
            }
        }
    }

    private fun showAlertDialog(title: String, msg: String) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(msg)
            .setNegativeButton("OK", null)
            .show()
    }

    private fun showAddPhotoDialog(title: String, msg: String, data: Map<String, Any>) {
        // The positive button turns the data map into Bundle extras for MyPhotosActivity.
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(msg)
            .setNegativeButton(context.getString(R.string.cta_event_cancel), null)
            .setPositiveButton(context.getString(R.string.cta_event_add_photo)) { _, _ ->
                openMyPhotos(data.toBundle())
            }
            .show()
    }

    private fun openMyPhotos(bundle: Bundle) {
        context?.let {
            val intent = Intent(it, MyPhotosActivity::class.java).apply {
                putExtras(bundle)
            }
            it.startActivity(intent)
        }
    }

    private fun showBlockDialog() {
        // Needs a ProfileUiState for the display name. Confirming goes down the report flow; not
        // confirming sends a block action built from the same name.
        whenUiState(state = currentState) { uiState ->
            val aClickListener = object : BooleanClickListener() {
                override fun onConfirmed(confirmed: Boolean) {
                    if (confirmed) {
                        postProfileAction(currentProfileId, uiState.displayName)
                    } else {
                        viewModel.handleAction(
                            "block",
                            ReportMisuseDialog.getBlockParams(BlockRequest(uiState.displayName)),
                            false, ""
                        )
                    }
                }
            }
            (context as Activity?)?.also {
                ReportMisuseDialog.createBlockDialog(it, null, aClickListener)
                    .show()
            }
        }
    }

    /**
     * Items are added by display text only, so a click is mapped back through indexOf on the
     * texts. If two items share a text, the first one's action runs.
     */
    private fun showPopupMenu(menuItems: List<ProfileMenu>) {
        val popup = PopupMenu(context, binding.ivOverflow)

        menuItems.forEach {
            popup.menu.add(it.displayText)
        }
        popup.setOnMenuItemClickListener {
            val menuList = arrayListOf<String>()
            menuItems.mapTo(menuList) { it.displayText }
            val index = menuList.indexOf(it.title.toString())
            handleAction(menuItems[index].action)
            true
        }

        // Popup gravity is only settable from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            popup.gravity = Gravity.END
        }
        popup.show()
    }

    /**
     * Known action strings are handled locally; any other value goes to the view model's
     * handleActionType.
     */
    private fun handleAction(action: String) {
        when (action) {
            "block" -> showBlockDialog()
            "cancel" -> relationshipViewModel.cancel()
            "remind" -> relationshipViewModel.remind()
            "decline" -> relationshipViewModel.decline()
            "report" -> whenUiState(currentState) { uiState ->
                postProfileAction(currentProfileId, uiState.displayName)
            }

            else -> viewModel.handleActionType(action)
        }
    }

    /**
     * Wrapped in ShowReportMisuseState, which dispatchCardAction has no local branch for, so only
     * profileCardActionListener acts on it.
     */
    private fun postProfileAction(profileId: String, name: String) {
        dispatchCardAction(
            ShowReportMisuseState(
                profileId,
                ReportMisuseDialog.getReportMisuseParams(BlockRequest(name))
            )
        )
    }

    // This is specially handled for Banner
    private fun showPlaceholderState(data: BannerProfileData) {
        binding.lytContainerForPlaceholder.visibility = View.VISIBLE
        binding.mainContainer.visibility = View.GONE
        binding.initialStateContainer.visibility = View.GONE
        // The click opens the payment referral with the fixed "Accept_Success" source, the current
        // profile id and a referral model built from eventJourney.
        binding.lytContainerForPlaceholder.setOnClickListener {
            ZalvaraUtils.showPaymentActivityReferral(
                context, "Accept_Success", currentProfileId,
                PaymentUtils.getPaymentReferralModel(eventJourney)
            )
        }

        BannerBinder.bind(this, data)
    }

    /**
     * Calls block only when the state is a BannerProfileData; null and other types are skipped.
     */
    private fun whenProfileAction(state: SmsEmptyState?, block: (BannerProfileData) -> Unit) {
        if (state != null && state is BannerProfileData) {
            block(state)
        }
    }

    private fun whenUiState(state: SmsEmptyState?, block: (ProfileUiState) -> Unit) {
        if (state != null && state is ProfileUiState) {
            block(state)
        }
    }

    /**
     * Leaves mainContainer's visibility alone and only restores its alpha; the next bindUiState
     * sets visibility.
     */
    private fun resetCardVisibility() {
        binding.lytContainerForPlaceholder.visibility = View.GONE
        binding.initialStateContainer.visibility = View.VISIBLE
        binding.mainContainer.alpha = 1F
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever is not tied to a lifecycle, so each registration here is paired with a
        // removal in onDetachedFromWindow.
        viewModel.uiState.observeForever(stateObserver)
        viewModel.eventsLive.observeForever(profileCardObserver)
        observeRelationshipState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewModel.uiState.removeObserver(stateObserver)
        viewModel.eventsLive.removeObserver(profileCardObserver)
        // Removing an observer that was never added is a no-op for LiveData.
        relationshipViewModel.state.removeObserver(relationshipStateObserver)
        // If setup was skipped, reading the lateinit manager throws
        // UninitializedPropertyAccessException; this catch prints it and detaching continues.
        try {
            relationshipViewManager?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun observeRelationshipState() {
        // relationshipViewManager exists only after initialize has run
        // setupRelationshipManager. If the view is attached before that, neither start() nor the
        // relationship observer is set up.
        if (this::relationshipViewManager.isInitialized) {
            relationshipViewManager.start()
            relationshipViewModel.state.observeForever(relationshipStateObserver)
        }
    }

    /**
     * Acts only for a DEFAULT-access accept of the profile on screen while it is not locked. For
     * example, accepting id A while showing unlocked A runs the animation; accepting B, or a
     * locked A, does nothing.
     */
    override fun onActionStateReceived(state: MemberConnectState): Boolean {
        whenUiState(currentState) {
            if (state is MemberAcceptedState &&
                state.type == AccessType.DEFAULT &&
                state.profileId == it.profileId && !it.isLocked
            ) {

                // The host is told before the scene starts. The completion callback switches the
                // card to a BannerId when the finished profile is still the one shown. Otherwise,
                // if a profile state is showing, it resets the layout and reloads the accepted id
                // as an inbox profile. It then calls animationEnded.
                animationStarted()
                currentAnimationScene = binding.startAnimationForBanner(
                    it.toBannerProfileData(),
                    eventJourney
                ) { profileId ->

                    if (profileId == currentState?.profileId) {
                        viewModel.setProfileId(BannerId(state.profileId))
                    } else {
                        if (currentState is ProfileUiState) {
                            resetFunction()
                            viewModel.setProfileId(InboxProfileId(state.profileId))
                        }
                    }
                    animationEnded()
                }
                // Reports a synthesized ACCEPT success with the display name, which makes up for
                // ACCEPT being held back by the manager's listener.
                relationshipActionListener?.onActionStateReceived(
                    Resource.success(
                        ActionResponse(
                            state.profileId,
                            ACTIONS.ACCEPT,
                            it.displayName
                        )
                    )
                )
            }
        }
        // Always reports the state as consumed, whether or not the animation ran.
        return true
    }

    fun resetCard() {
        // The scene is released before visibility is restored, so exiting it cannot override the
        // reset layout.
        releaseAnimationScene()
        resetCardVisibility()
    }

    private fun releaseAnimationScene() {
        try {
            // Clearing first makes the state-gated helpers inert until uiState emits again.
            currentState = null
            currentAnimationScene?.exit()
            TransitionManager.endTransitions(currentAnimationScene?.sceneRoot)
            currentAnimationScene = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setOpenProfileFunction(function: () -> Unit) {
        this.openProfileFunction = function
    }

    fun setEndAnimationListener(function: () -> Unit) {
        this.animationEnded = function
    }

    fun setStartAnimationListener(function: () -> Unit) {
        this.animationStarted = function
    }

    /**
     * The reset block runs on a banner decline and after an accept animation that finishes on a
     * different profile.
     */
    fun setLayoutResetFunction(block: () -> Unit) {
        this.resetFunction = block
    }

    /**
     * Requires viewModel, relationshipViewModel and eventJourney to be assigned. Calling this
     * before initialize fails on the lateinit eventJourney.
     */
    fun setProfile(profileId: ProfileOrBannerId) {
        // Stops an old fade so it cannot keep painting the new profile's background.
        borderAnimator?.cancel()
        currentProfileId = profileId.id
        viewModel.setProfileId(profileId)
        // Needs eventJourney, so initialize must run before any setProfile call.
        relationshipViewModel.setProfile(profileId.id, MetaKey(eventJourney))
    }

    fun clearImages() {
        binding.primaryImage.setImageDrawable(null)
        binding.secondaryImage.setImageDrawable(null)
    }

    /**
     * Initialized in declaration order after the init block, so binding is already inflated here.
     */
    private val animatedViews = listOf(
        binding.itemInboxProfileLlUserQuickInfo,
        binding.itemInboxProfileRlTwoPartyPay,
        binding.tagAndDurationParent,
        binding.itemInboxProfileRlPremiumMessage,
        binding.tvInfo,
        binding.ctaView
    )

    fun initialize(eventJourney: EventJourney, screen: INBOX_SCREEN) {
        // The relationship manager is built first, so the journey and screen below only reach it
        // when setup actually ran. The cast holds because InboxSceneTransition is the only type
        // assigned to it.
        bindCardData()
        viewModel.eventJourney = eventJourney
        this.eventJourney = eventJourney
        if (this::relationshipViewManager.isInitialized) {
            relationshipViewManager.initEventJourney(eventJourney)
            (relationshipViewManager as InboxSceneTransition).inboxScreen = screen
        }
    }
}
