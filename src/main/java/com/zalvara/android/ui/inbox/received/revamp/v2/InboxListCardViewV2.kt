/*
 * Renders one inbox profile card as a custom ConstraintLayout and keeps it in sync with injected
 * view models while it is attached to a window. The host calls setProfile, initialize and the
 * setter functions; onAttachedToWindow then registers forever-observers on the card view model's
 * uiState and eventsLive and on the relationship presenter's state, and onDetachedFromWindow
 * cancels animations, resets cached bind state and removes those observers. Each InboxProfileState
 * flows through bindState, which updates data binding, the expiry label, the message block and the
 * menu button, animating only when a value changes between binds. Card events go first to
 * profileCardActionListener and otherwise open dialogs, the popup menu or the profile, while menu
 * choices go to the relationship presenter or back to the card view model.
 */
package com.zalvara.android.ui.inbox.received.revamp.v2

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.transition.Scene
import androidx.transition.TransitionManager

import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.profile.menu.ProfileMenu
import com.zalvara.android.model.relationship.ACTIONS
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.ui.app_rating.AppRatingEvent
import com.zalvara.android.ui.inbox.expiring.ExpiringInterestCase
import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN
import com.zalvara.android.ui.matches.revamp.data.InboxProfileId
import com.zalvara.android.ui.matches.revamp.data.ProfileOrBannerId
import com.zalvara.android.ui.photo.MyPhotosActivity
import com.zalvara.android.ui.profile.detail.data.BorderType
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.RelationshipActions.EnumExpiringStates
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.zalvara.android.utils.extensions.setDrawableStart
import com.zalvara.android.utils.extensions.toBundle
import com.telishaadi.android.R

import app.relationship.scenes.InboxCtaPresenter
import databinding.InboxListCardBinding
import foc.FocUseCase
import inbox.InboxProfileState
import inbox.ReportState
import inbox.ResetState
import inbox.SmsEmptyState
import app.chat.di.Injector
import javax.inject.Inject
import javax.inject.Named
import app.chat.dialog.EventJourney
import app.chat.listener.ActionStateListener
import app.chat.block.ErrorState2
import app.chat.listener.IdleState
import app.chat.listener.PhotoRequestSuccessState
import app.chat.listener.ProfileCardState
import app.chat.listener.ShowAddPhotoFirstState
import app.chat.listener.ShowMenuEvent
import app.chat.listener.ShowReportMisuseState
import apprating.AppRatingLauncher
import app.relationship.state.MemberConnectState
import app.relationship.state.MemberDeclinedState
import app.relationship.state.RelationshipPresenter
import app.chat.block.BlockRequest
import app.chat.block.ReportMisuseDialog
import app.relationship.binders.InboxSceneTransition
import app.inject.phonebook.runDelayed

class InboxListCardViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    ActionStateListener<MemberConnectState> {

    /**
     * Invoked when an IdleState card event is not consumed by profileCardActionListener;
     * setOpenProfileFunction must run before such an event, or the lateinit read throws.
     */
    private lateinit var openProfileFunction: () -> Unit

    private var endAnimationListener: (() -> Unit)? = null
    private var startAnimationListener: (() -> Unit)? = null
    /**
     * Run when the relationship presenter reports MemberDeclinedState while the current state is a
     * ResetState; it must be set through setLayoutResetFunction before that happens.
     */
    private lateinit var resetFunction: () -> Unit

    /**
     * Every fade AnimatorSet started here, so onDetachedFromWindow can cancel any that are still
     * running when the card leaves the window.
     */
    private val animatorSets = mutableListOf<AnimatorSet>()

    /**
     * Registered in startRelationshipManager and removed on detach; only a decline is acted on,
     * and only when the last bound state is a ResetState.
     */
    private val relationshipEventObserver =
        Observer<MemberConnectState> { event ->

            if (event is MemberDeclinedState) {
                dispatchActionEvent(currentState) {
                    resetFunction()
                    // Passes the same profile id to the card view model again after the reset
                    // function has run.
                    viewModel?.setProfileId(InboxProfileId(currentProfileId))
                }
            }
        }

    /**
     * Set by setProfile and read in onAttachedToWindow, so setProfile has to be called before the
     * view is attached.
     */
    private lateinit var currentProfileId: String

    @Inject
    @field:Named("whatsappCta")
    lateinit var whatsappCtaExperiment: ExperimentBucket
    @Inject
    lateinit var expiringInterestCase: ExpiringInterestCase
    @Inject
    lateinit var appRatingLauncher: AppRatingLauncher

    /**
     * The last state delivered by stateObserver; the report, block and decline paths cast it to
     * ReportState or ResetState, and clearAnimationScene sets it to null so those paths do nothing
     * until a new state arrives.
     */
    private var currentState: SmsEmptyState? = null
    /**
     * currentState is assigned after handleState, so while a state is being bound currentState
     * still holds the previous one; a null state is stored but not bound.
     */
    private val stateObserver = Observer<SmsEmptyState> { state ->
        state?.let {
            handleState(it)
        }
        currentState = state
    }

    /**
     * Cached values from the previous bind, used to tell a first bind or an unchanged value
     * (applied at once) from a real change (animated or delayed).
     */
    private val mVariables by lazy {
        CurrentState()
    }

    @Inject
    lateinit var viewModel: InboxListCardViewModelV2
    @Inject
    lateinit var relationshipViewModel: RelationshipPresenter

    @Inject
    lateinit var preferenceHelper: AppPreferenceHelper

    lateinit var relationshipViewManager: BaseRelationshipView

    lateinit var binding: InboxListCardBinding

    /**
     * True from onAttachedToWindow until the end of the next bindState, so the attach-only work in
     * bindState and updateMessageVisibility runs for just the first state bound after each attach.
     */
    private var attached: Boolean = false

    /**
     * Inflates the binding before the views property initializer below reads it, since
     * initializers and init blocks run in declaration order.
     */
    init {
        initBinding()
        injectDependencies()
    }

    var profileCardActionListener: ActionStateListener<ProfileCardState>? = null
    var relationshipActionListener: ActionStateListener<Resource<ActionResponse>>? = null

    @Inject
    lateinit var focUsecase: FocUseCase

    /**
     * After a card event is handled it is cleared on the view model through clearEvent.
     */
    private val profileCardObserver = Observer<ProfileCardState> {
        it?.let {
            handleActionState(it)
            viewModel?.clearEvent()
        }
    }

    private fun handleActionState(state: ProfileCardState) {
        // An external listener gets first refusal; returning true consumes the event and skips the
        // built-in handling below.
        if (profileCardActionListener?.onActionStateReceived(state) == true) {
            return
        }

        // The when has no else branch, so any other state type, such as the ShowReportMisuseState
        // built by dispatchMessage, is handled only if the external listener acts on it.
        when (state) {
            is ErrorState2 -> {
                showSimpleDialog(state.title, state.msg)
            }

            is PhotoRequestSuccessState -> {
                showSimpleDialog(state.title, state.msg)
            }

            is ShowAddPhotoFirstState -> {
                showActionDialog(state.title, state.msg, state.data)
            }

            is ShowMenuEvent -> {
                showPopupMenu(state.menus)
            }

            is IdleState -> {
                openProfileFunction()
            }
        }
    }

    /**
     * Action keys come from ProfileMenu.action; relationship actions go to the relationship
     * presenter, report and block need a ReportState, and any unknown key is handed to the card
     * view model.
     */
    private fun handleMenuAction(action: String) {
        when (action) {
            "report" -> {
                dispatchUiStateEvent(currentState) {
                    dispatchMessage(currentProfileId, it.profileId)
                }
            }

            "block" -> {
                showBlockDialog()
            }

            "delete_profile" -> {
                relationshipViewModel.delete()
            }

            "decline" -> {
                relationshipViewModel.decline()
            }

            "cancel" -> {
                relationshipViewModel.cancel()
            }

            "remind" -> {
                relationshipViewModel.remind()
            }

            else -> {
                viewModel?.handleActionType(action)
            }
        }
    }

    /**
     * Fades the card background from blueBackground to white over 5000 ms; the animator is kept in
     * borderAnimator so setProfile can cancel it when the card is rebound to another profile.
     */
    private fun startHighlightAnimation() {
        val colorFrom = context.resources.getColor(R.color.blueBackground)
        val colorTo = context.resources.getColor(`in`.dortarix.hypersdk.R.color.white)

        var colorAnimation: ValueAnimator = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo)
        colorAnimation.duration = 5000
        colorAnimation.addUpdateListener { animator -> binding.cardLayout.setBackgroundColor(animator.animatedValue as Int) }
        borderAnimator = colorAnimation
        colorAnimation.start()
        viewModel?.refreshProfile()
    }

    /**
     * Only InboxProfileState is bound; other SmsEmptyState types are stored as currentState but
     * change nothing on screen.
     */
    private fun handleState(state: SmsEmptyState) {
        when (state) {
            is InboxProfileState -> {
                bindState(state)
            }
        }
    }

    /**
     * Data binding and the profile id are set first, so later steps work on the current profile.
     */
    private fun bindState(state: InboxProfileState) {
        binding.setState(state)
        bindProfileId(state)

        updateExpiringState(state)
        updateMessageVisibility(state)
        updateDropDownVisibility(state)
        if (state.isHighlighted) {
            startHighlightAnimation()
        }
        // Runs only for the first bind after attach: it binds the card view model, applies the
        // border and restores full alpha on the views a previous fade may have left transparent.
        invokeWhenAttached {

            binding.setCardViewModel(viewModel)

            setBorder(state.border)

            views.forEach { it.alpha = 1F }

        }
        attached = false
    }

    /**
     * First bind applies visibility directly; the same value is applied again immediately; a
     * change is applied through runDelayed(1200), matching the fade-out that ends 1150 + 50 = 1200
     * after it starts, and the cached value is updated only when the delayed block runs.
     */
    private fun updateDropDownVisibility(state: InboxProfileState) {
        val show = state.menuOptions.isNotEmpty()

        if (mVariables.currentOptionMenuVisibility == null) {
            binding.dropDownOptions.isVisible = show
            mVariables.currentOptionMenuVisibility = show
        } else if (mVariables.currentOptionMenuVisibility == show) {
            binding.dropDownOptions.isVisible = show
        } else {
            runDelayed(1200) {
                binding.dropDownOptions.isVisible = show
                mVariables.currentOptionMenuVisibility = show
            }
        }
    }

    /**
     * Views whose alpha is reset to 1 on the first bind after attach; built from binding, which
     * the init block above has already inflated.
     */
    private val views = listOf<View>(
        binding.itemInboxProfileLlUserQuickInfo,
        binding.imgMessageBackground,
        binding.btnUpgrade,
        binding.txtMessage,
        binding.dropDownOptions,
        binding.itemInboxProfileTvActiveDuration,
        binding.ctaView
    )

    /**
     * Example: cached false and new state true while not freshly attached, so the three message
     * views fade in and bindMessageUi plus the cache update are passed to the animation's end
     * listener; with cached null or an equal value the UI is bound at once.
     */
    private fun updateMessageVisibility(state: InboxProfileState) {

        if (mVariables.currentshowNewMessageUI == null) {
            // show ui directly
            bindMessageUi(state)
            mVariables.currentshowNewMessageUI = state.showNewMessage
            return
        } else if (mVariables.currentshowNewMessageUI == state.showNewMessage) {
            // no change in state show ui directly
            bindMessageUi(state)
            return
        }
        if (attached) {
            // first bind after the view got attached
            bindMessageUi(state)
            mVariables.currentshowNewMessageUI = state.showNewMessage
            return
        }

        if (state.showNewMessage) {
            fadeInMessageViews {
                bindMessageUi(state)
                mVariables.currentshowNewMessageUI = state.showNewMessage
            }
        } else {
            fadeOutMessageViews {
                bindMessageUi(state)
                mVariables.currentshowNewMessageUI = state.showNewMessage
            }
        }
    }

    /**
     * Does nothing until initialize has created the manager through setupRelationshipManager, so
     * attaching before initialize leaves relationship events unobserved.
     */
    private fun startRelationshipManager() {
        if (::relationshipViewManager.isInitialized) {
            relationshipViewManager.start()
            relationshipViewModel.state.observeForever(relationshipEventObserver)
        }
    }

    /**
     * Exits the current scene and ends its pending transitions; any exception is printed rather
     * than thrown so reset always goes on to show the CTA.
     */
    private fun clearAnimationScene() {
        try {

            currentState = null

            currentAnimationScene?.exit()
            TransitionManager.endTransitions(currentAnimationScene?.sceneRoot)

            currentAnimationScene = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Must run before attach: it creates the relationship manager and sets eventJourney, which the
     * posted meta fetch reads; the cast throws ClassCastException if the manager is not an
     * InboxSceneTransition.
     */
    fun initialize(eventJourney: EventJourney, screen: INBOX_SCREEN) {
        bindAll()
        viewModel.setEventJourney(eventJourney)
        viewModel.setScreen(screen)
        this.eventJourney = eventJourney
        if (::relationshipViewManager.isInitialized) {
            relationshipViewManager.initEventJourney(eventJourney)
            (relationshipViewManager as InboxSceneTransition).inboxScreen = screen
        }

    }

    private fun bindAll() {
        setupRelationshipManager()
        binding.setViewModel(viewModel)
    }

    private fun setupRelationshipManager() {
        // The presenter, its listeners and the CTA binding are created only when no
        // relationshipActionListener has been set, so that listener must be assigned after
        // initialize if this setup is wanted.
        if (relationshipActionListener == null) {
            // Action responses from the presenter are wrapped in ResourceActionHandler only when
            // the current state is a ReportState.
            relationshipViewModel.setActionResponseListener {
                dispatchUiStateEvent(currentState, ResourceActionHandler(it, this))
            }
            relationshipViewManager = InboxCtaPresenter(
                context,
                relationshipViewModel,
                gender,
                whatsappCtaExperiment,
                this,
                profileCardActionListener,
                focUsecase
            )
            relationshipViewManager.setActionResponseListener {
                // ACCEPT responses are not forwarded to relationshipActionListener; other
                // responses are, if it is set.
                if (it.data?.actions != ACTIONS.ACCEPT) {
                    relationshipActionListener?.onActionStateReceived(it)
                }
            }
            relationshipViewManager.setActionDispatchListener {
                // Dispatching an ACCEPT action starts the app rating flow with the Accept event.
                if (it == ACTIONS.ACCEPT)
                    appRatingLauncher.launch(AppRatingEvent.Accept)
            }
            binding.ctaView.setupWithManager(relationshipViewManager)
        }
    }

    /**
     * All three message views fade 0 to 1 together, starting after 200 ms and ending at 400 ms;
     * onEnd is passed to FadeInListener.
     */
    private fun fadeInMessageViews(onEnd: () -> Unit) {
        val animatorSet = AnimatorSet().apply {
            val animationFadeInBtn = createFadeInAnimator(binding.imgMessageBackground)
            val animationFadeInText = createFadeInAnimator(binding.btnUpgrade)
            val animationFadeInMsg = createFadeInAnimator(binding.txtMessage)
            playTogether(
                animationFadeInBtn, animationFadeInText, animationFadeInMsg
            )
            addListener(FadeInListener(onEnd))
        }
        animatorSets.add(animatorSet)
        animatorSet.start()
    }

    /**
     * All three message views fade 1 to 0 together after a 1150 ms delay over 50 ms; onEnd is
     * passed to FadeOutListener.
     */
    private fun fadeOutMessageViews(onEnd: () -> Unit) {
        val animatorSet = AnimatorSet().apply {
            val animationFadeOutBtn = createFadeOutAnimator(binding.imgMessageBackground)
            val animationFadeOutText = createFadeOutAnimator(binding.btnUpgrade)
            val animationFadeOutMsg = createFadeOutAnimator(binding.txtMessage)
            playTogether(
                animationFadeOutBtn, animationFadeOutText, animationFadeOutMsg
            )
            addListener(FadeOutListener(onEnd))
        }
        animatorSets.add(animatorSet)
        animatorSet.start()
    }

    private fun createFadeInAnimator(view: View): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f).apply {
            startDelay = 200
            duration = 200
        }
    }

    private fun createFadeOutAnimator(view: View): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f).apply {
            startDelay = 1150
            duration = 50
        }
    }


    /**
     * The message background, text and upgrade button share the showNewMessage visibility; a
     * locked message gets a lock icon and the upgrade label, an unlocked one no icon and the more
     * label.
     */
    private fun bindMessageUi(state: InboxProfileState) {
        binding.imgMessageBackground.isVisible = state.showNewMessage
        binding.txtMessage.isVisible = state.showNewMessage
        binding.txtMessage.text = state.message

        if (state.isLocked) {
            binding.txtMessage.setDrawableStart(
                ContextCompat.getDrawable(
                    binding.txtMessage.context,
                    R.drawable.wrapped_ic_lock_light_grey_small_10dp_x_12dp
                )
            )
        } else {
            binding.txtMessage.setDrawableStart(null)
        }

        binding.btnUpgrade.isVisible = state.showNewMessage

        binding.btnUpgrade.text = if (state.isLocked) binding.btnUpgrade.context.getString(R.string.cta_event_upgrade_to_view_message) else binding.btnUpgrade.context.getString(
            R.string.more
        )

    }


    /**
     * Skipped in layout editors, where isInEditMode is true, so previews render without the
     * injector graph.
     */
    private fun injectDependencies() {
        if (!isInEditMode) {
            Injector.component().inject(this)
        }
    }

    private fun initBinding() {
        binding = InboxListCardBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * The positive button opens MyPhotosActivity with the event's data map converted to a Bundle.
     */
    private fun showActionDialog(title: String, msg: String, data: Map<String, Any>) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(msg)
            .setNegativeButton(context.getString(R.string.cta_event_cancel), null)
            .setPositiveButton(context.getString(R.string.cta_event_add_photo)) { _: DialogInterface?, _: Int ->
                openMyPhotos(
                    data.toBundle()
                )
            }
            .show()
    }


    private fun openMyPhotos(bundle: Bundle) {
        context?.let {
            val intent = Intent(it, MyPhotosActivity::class.java)
            intent.putExtras(bundle)
            it.startActivity(intent)
        }
    }

    private fun showSimpleDialog(title: String, msg: String) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(msg)
            .setNegativeButton("OK", null)
            .show()
    }

    /**
     * Needs a ReportState and an Activity context; the block dialog gets a BlockDialogListener
     * holding this view and that state.
     */
    private fun showBlockDialog() {
        dispatchUiStateEvent(currentState) {
            val listener = BlockDialogListener(this, it)
            val context = context as Activity?
            context?.let {
                ReportMisuseDialog.createBlockDialog(it, null, listener).show()
            }
        }
    }

    /**
     * Menu items are added by display text only, so a click is mapped back by finding the first
     * option whose display text equals the item title; two options with the same text both resolve
     * to the first.
     */
    private fun showPopupMenu(options: List<ProfileMenu>) {
        val popup = PopupMenu(context, binding.dropDownOptions)
        options.forEachIndexed { index, profileMenu ->
            popup.menu.add(
                profileMenu.displayText
            )
        }

        popup.setOnMenuItemClickListener { item: MenuItem ->
            val index = options.map { it.displayText }.indexOf(item.title)
            handleMenuAction(options[index].action)
            true
        }

        // Popup gravity exists only from API 23, so older devices keep the default alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            popup.gravity = Gravity.END
        }
        popup.show()
    }

    /**
     * Routes a report request through handleActionState so profileCardActionListener can show the
     * report-misuse flow for the requested profile id.
     */
    private fun dispatchMessage(profileId: String, requestedProfileId: String) {
        handleActionState(
            ShowReportMisuseState(
                profileId, ReportMisuseDialog.getReportMisuseParams(
                    BlockRequest(
                        requestedProfileId
                    )
                )
            )
        )
    }

    /**
     * Posted to the CTA view so it runs on a later pass of the UI thread, reading eventJourney at
     * that time.
     */
    private fun scheduleMetaFetch(profileId: String) {
        binding.ctaView.post {
            relationshipViewModel.setProfile(profileId, MetaKey(eventJourney))
        }
    }

    /**
     * Calls std only when the given state is a ReportState; null or any other state is ignored.
     */
    private fun dispatchUiStateEvent(
        currentState: SmsEmptyState?,
        std: (ReportState) -> Unit
    ) {
        if (currentState != null && currentState is ReportState) {
            std(currentState)
        }
    }

    /**
     * Same guard as dispatchUiStateEvent but for ResetState.
     */
    private fun dispatchActionEvent(
        currentState: SmsEmptyState?,
        std: (ResetState) -> Unit
    ) {
        if (currentState != null && currentState is ResetState) {
            std(currentState)
        }
    }


    /**
     * Applies only when expiringInterestCase allows expiry UI; otherwise the label is left as is.
     * Example: expiring with daysLeft 3 shows 3d, expiring today shows fixed text, and a null
     * expiringState changes nothing.
     */
    private fun updateExpiringState(state: InboxProfileState) {
        if (expiringInterestCase.showUIForExpiring()) {
            val remainingDays = state.daysLeft
            val view: TextView = binding.txtExpiring
            when (state.expiringState) {
                EnumExpiringStates.not_expiring -> {
                    view.isVisible = false
                }
                EnumExpiringStates.expiring, EnumExpiringStates.expiring_soon -> {
                    view.isVisible = state.isExpiringVisible
                    view.text = "${remainingDays}d"
                    view.setDrawableStart(
                        ContextCompat.getDrawable(
                            binding.root.context,
                            R.drawable.wrapped_ic_clock_expiring_soon_12dp
                        )
                    )
                }
                EnumExpiringStates.expiring_today -> {
                    view.isVisible = state.isExpiringVisible
                    view.text = "Expiring Today"
                    view.setDrawableStart(
                        ContextCompat.getDrawable(
                            binding.root.context,
                            R.drawable.wrapped_ic_clock_expiring_soon_12dp
                        )
                    )
                }
                null -> {}
            }
        }
    }

    /**
     * Custom tag and profile id are rebound only when the id differs from the one already bound.
     */
    private fun bindProfileId(state: InboxProfileState) {
        if (binding.getProfileId() != state.profileId) {
            binding.customTagView.setCustomTag(state.customTag)
            binding.setProfileId(state.profileId)
        }
    }


    private fun showCta() {
        binding.ctaContainer.visibility = VISIBLE
    }

    /**
     * Clears scene state and current state, then makes the CTA container visible again.
     */
    fun reset() {
        clearAnimationScene()
        showCta()
    }

    /**
     * Compares the stored member gender to MALE case-insensitively; any other value maps to
     * FEMALE.
     */
    private val gender: GenderEnum
        get() {
            return if (preferenceHelper.memberInfo.gender.lowercase() ==
                GenderEnum.MALE.toString().lowercase()
            )
                GenderEnum.MALE
            else
                GenderEnum.FEMALE
        }

    fun setOpenProfileFunction(function: () -> Unit) {
        this.openProfileFunction = function
    }

    var currentAnimationScene: Scene? = null
    private var borderAnimator: ValueAnimator? = null
    /**
     * Marks the view attached, so the next bindState runs its attach-only block, then starts
     * observing both LiveData streams and the relationship manager and schedules the meta fetch.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()


        attached = true

        // observeForever ties these observers to no lifecycle, so they stay registered until
        // onDetachedFromWindow removes them.
        viewModel.uiState.observeForever(stateObserver)
        viewModel.eventsLive.observeForever(profileCardObserver)

        startRelationshipManager()
        scheduleMetaFetch(currentProfileId)

    }

    /**
     * Cancels running fades and clears cached bind values, so the next attach binds everything
     * directly without animation.
     */
    override fun onDetachedFromWindow() {
        animatorSets.forEach {
            it.cancel()
        }
        animatorSets.clear()
        mVariables.reset()
        viewModel.uiState.removeObserver(stateObserver)
        viewModel.eventsLive.removeObserver(profileCardObserver)
        relationshipViewModel.state.removeObserver(relationshipEventObserver)
        // stop runs in a try block, so a missing manager (lateinit not set) or a failing stop is
        // printed, and the finally block still calls super.
        try {
            relationshipViewManager.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            super.onDetachedFromWindow()
        }
    }


    internal lateinit var eventJourney: EventJourney

    /**
     * Always returns false, so member-connect states received as the presenter's listener are not
     * consumed here.
     */
    override fun onActionStateReceived(state: MemberConnectState): Boolean = false

    fun setEndAnimationListener(function: (() -> Unit)) {
        this.endAnimationListener = function
    }

    fun setStartAnimationListener(function: (() -> Unit)) {
        this.startAnimationListener = function
    }

    fun setLayoutResetFunction(block: () -> Unit) {
        this.resetFunction = block
    }

    /**
     * Cancels a running highlight before switching profiles and stores the id that
     * onAttachedToWindow and the decline path use.
     */
    fun setProfile(profileId: ProfileOrBannerId) {
        borderAnimator?.cancel()
        currentProfileId = profileId.id
        viewModel.setProfileId(profileId)
    }

    /**
     * Runs the block only while attached is true, which is from attach until the end of the next
     * bindState.
     */
    fun invokeWhenAttached(lamda: () -> Unit) {
        if (attached) {
            lamda()
        }
    }

    /**
     * A null field means nothing has been bound since the last reset, which makes the next bind
     * apply the value directly.
     */
    private data class CurrentState(
        var currentAvatarUrl: String = "",
        var currentshowNewMessageUI: Boolean? = null,
        var currentOptionMenuVisibility: Boolean? = null
    ) {
        fun reset() {
            currentAvatarUrl = ""
            currentshowNewMessageUI = null
            currentOptionMenuVisibility = null
        }
    }

    /**
     * A null border uses the same round shape as BOLD; this replaces whatever background
     * cardLayout had, including a color set by the highlight animation.
     */
    private fun setBorder(type: BorderType?) {
        val resource = when (type) {
            BorderType.BOLD -> R.drawable.rl_round_shape
            BorderType.SPOTLIGHT -> R.drawable.rl_spotlight
            null -> R.drawable.rl_round_shape
        }
        binding.cardLayout.setBackgroundResource(resource)
    }


}
