/*
 * Chooses the call-to-action layout binder for each relationship state on a profile card, and the
 * scene transition that animates the change. onStateChanged matches the incoming
 * MemberConnectState subtype and hands it to go with a binder or factory. For four of those states
 * it first uses isSameCtaState and isUpgradeTransition to check whether the last rendered state of
 * the same profile has moved up to this one, and passes that flag on. getTransitionForScene picks
 * a transition by experiment bucket from the base class's last received and last rendered states;
 * for animated cases it sends the state on animationChannel from profileCardCoroutineScope. start
 * also subscribes to GalraVo status changes and re-runs onStateChanged for the states whose
 * binders take allowGalraVo.
 */
package com.zalvara.android.ui.relationship.views

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.animation.LinearInterpolator
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionSet
import binding.RelationshipAcceptedBinder
import app.relationship.binding.RelationshipCardBinder
import binding.RelationshipContactedBinder
import app.relationship.binding.RelationshipCtaBinderFactory
import app.relationship.binding.RelationshipMembershipBinder
import app.relationship.binding.RelationshipPlainBinder
import binding.RelationshipPlainBinderFactory
import binding.RelationshipPresenterProfileAccess
import app.relationship.binding.RelationshipSimpleBinder
import app.relationship.binding.AccessTypeBinderFactory
import app.relationship.binding.CachedStateBinderFactory
import app.relationship.binding.MembershipBinderFactory
import app.relationship.binding.PlainBinderFactory
import app.relationship.binding.SimpleBinderFactory
import app.relationship.state.MemberAcceptedState
import app.relationship.state.MemberAcceptedVIPState
import app.relationship.state.MemberCancelledState
import app.relationship.state.MemberConnectState
import app.relationship.state.MemberContactedPremiumState
import app.relationship.state.MemberContactedState
import app.relationship.state.MemberContactedVipState
import app.relationship.state.MemberDeclinedState
import app.relationship.state.MemberHiddenState
import app.relationship.state.NotContactedPremiumState
import app.relationship.state.NotContactedState
import app.relationship.state.ProfileAcceptedState
import app.relationship.state.ProfileCancelledState
import app.relationship.state.ProfileContactedState
import app.relationship.state.RelationshipPresenter
import app.relationship.state.SameGenderState
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import com.zalvara.android.model.relationship.GlobalMembership
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.AccessType
import com.telishaadi.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.drop
import galravo.GalraVoStatusSource
import foc.FocUseCase

/**
 * animationChannel and profileCardCoroutineScope work as a pair: every send to the channel is
 * launched in that scope. A null profileTypeConstants makes the no-post-connect check false.
 */
class ProfileCard2ViewManager(
    context: Context,
    relationshipViewModel: RelationshipPresenter,
    currentUserGender: GenderEnum,
    private val whatsappExperimentBucket: ExperimentBucket,
    val animationChannel: Channel<MemberConnectState>,
    val profileCardCoroutineScope: CoroutineScope,
    private val focUseCase: FocUseCase,
    private val galraVoStatusUsecase: GalraVoStatusSource,
    actionObserver: ActionStateListener<ProfileCardState>?,
    private val noPostConnectCTACase : TrackableView,
    private val profileTypeConstants: ProfileTypeConstants?,
) : BaseRelationshipView(context, relationshipViewModel, currentUserGender, actionObserver) {

    /**
     * Log tag returned by getTAG and used for the debug log in onStateChanged.
     */
    private val TAG = "ProfileCard2ViewManager"
    override fun getTAG(): String {
        return TAG
    }

    /**
     * True only when both states carry the same profileId. A null prev compares the current id
     * against null, so any non-null current id gives false. This keeps upgrade detection to
     * changes on one profile, not a card switching to another profile.
     */
    private fun isSameCtaState(prev: MemberConnectState?, current: MemberConnectState): Boolean {
        return current.profileId == prev?.profileId
    }

    /**
     * When the change is an upgrade and a state exists, this queues the state on animationChannel
     * and returns the slide-and-fade set. Otherwise it falls back to the base transition and sends
     * nothing. The send runs in a launched coroutine, so a channel with no free capacity suspends
     * only that coroutine, not the caller building the scene.
     */
    private fun buildTransition(
        isUpgradeTransition: Boolean,
        state: MemberConnectState?,
    ): TransitionSet {
        return if (isUpgradeTransition && state != null) {
            profileCardCoroutineScope.launch {
                animationChannel.send(state)
            }

            createDefaultTransitionSet()
        } else {
            super.getTransitionForScene()
        }
    }

    /**
     * True only when the tracked view reports enabled and the card belongs to the matches profile
     * type. onStateChanged uses it to swap the two contacted-state binders for plain ones.
     */
    private fun isNoPostConnectEnabled() =  noPostConnectCTACase.isEnabled() && profileTypeConstants ==ProfileTypeConstants.matches


    /**
     * The base start runs first, then the status collector is launched; each call to start
     * launches another collector in profileCardCoroutineScope.
     */
    override fun start() {
        super.start()
        observeGalraVoStatus()
    }

    // Re-renders the connected states whenever the male PA status changes after the first value
    private fun observeGalraVoStatus() {
        // Collects on Main because each emission may call onStateChanged, which renders views.
        profileCardCoroutineScope.launch(Dispatchers.Main) {

            galraVoStatusUsecase.observeStatus().drop(1)
                .collect {
                    // ensureActive throws CancellationException once the scope is cancelled, so
                    // collection ends before any view is touched.
                    currentCoroutineContext().ensureActive()
                    val lastState = lastReceivedCTAViewState
                    // Only these four states pass allowGalraVo to their binders, so only they
                    // change when the status does. Any other state, or none yet, is left as is.
                    when(lastState) {
                        is MemberContactedState,
                        is MemberContactedPremiumState,
                        is ProfileAcceptedState,
                        is MemberAcceptedState -> {
                            // The binder is rebuilt, so it receives the current allowGalraVo
                            // value.
                            onStateChanged(lastReceivedCTAViewState)
                        }
                        else->{}
                    }

                }
        }

    }

    /**
     * Reports whether the move from prevState to currentState is one of six forward steps, for
     * example NotContactedState to MemberContactedState, or MemberDeclinedState to
     * MemberAcceptedState. Equal states return false at once. Any pair not listed returns false,
     * including a reverse step such as MemberContactedState back to NotContactedState.
     */
    private fun isUpgradeTransition(
        prevState: MemberConnectState?,
        currentState: MemberConnectState,
    ): Boolean {
        if (prevState == currentState) return false
        if ((prevState is NotContactedState && currentState is MemberContactedState)
            || (prevState is NotContactedPremiumState) && (currentState is MemberContactedPremiumState)
            || (prevState is ProfileContactedState && currentState is ProfileAcceptedState)
            || (prevState is MemberCancelledState) && (currentState is MemberContactedState)
            || (prevState is MemberCancelledState) && currentState is MemberContactedPremiumState
            || (prevState is MemberDeclinedState) && (currentState is MemberAcceptedState)
        )
            return true

        return false
    }

    /**
     * Slides the anchor up from the bottom, then fades in the upgrade button, the caption and the
     * arrow; the background and button14 views are excluded and stay still.
     */
    private fun createDefaultTransitionSet(): TransitionSet {
        return TransitionSet().apply {
            addTransition(Slide(Gravity.BOTTOM).addTarget(R.id.view_anchor))
            addTransition(
                Fade(Fade.IN)
                    .addTarget(R.id.btnUpgrade)
                    .addTarget(R.id.layoutMemberContacted_txtCaption)
                    .addTarget(R.id.ivArrow)
                    .setDuration(100)
                    .setStartDelay(150)
            )
            setInterpolator(LinearInterpolator())
            // setDuration and setInterpolator on a TransitionSet are passed to every child, so
            // both the slide and the fade run 250 ms linear, replacing the fade's own 100 ms.
            setDuration(250)
            // Sequential ordering starts the fade only after the slide ends, and the fade then
            // waits its 150 ms delay: about 250 + 150 + 250 = 650 ms in all.
            ordering = TransitionSet.ORDERING_SEQUENTIAL
            excludeTarget(R.id.view_background, true)
            excludeTarget(R.id.button14, true)
        }
    }

    /**
     * Bucket B decides from the last received state and sends while building the transition. Other
     * buckets decide from the last rendered state and send when the base transition starts, except
     * a paid NotContactedState, which only fades its buttons.
     */
    override fun getTransitionForScene(): TransitionSet {
        return if (whatsappExperimentBucket == ExperimentBucket.B) {
            val lastState = lastReceivedCTAViewState
            // && binds tighter than ||, so the vip exclusion applies only to MemberContactedState.
            // Example: a MemberContactedState tagged vip gives false, so the base transition is
            // used and nothing is sent. A MemberAcceptedState gives true whatever its tag, and a
            // null state gives false.
            val backgroundTransition =
                if (lastState is MemberContactedState && lastState.membershipTag != GlobalMembership.vip
                    || lastState is MemberAcceptedState
                    || lastState is ProfileAcceptedState
                    || lastState is MemberContactedPremiumState
                    || lastState is NotContactedPremiumState
                ) {
                    true
                } else false

            buildTransition(
                backgroundTransition,
                lastState
            )
        } else {
            // The initialization check must come first: lastViewState is only read once a
            // state has been rendered.
            if (isLastStateInitialized() && lastViewState is NotContactedState) {
                val lastState: NotContactedState = lastViewState as NotContactedState
                // Any access type other than FREE_ACCESS gets a short 150 ms fade on the four CTA
                // targets and sends nothing on animationChannel.
                if (lastState.accessType != AccessType.FREE_ACCESS) {
                    TransitionSet().apply {
                        addTransition(
                            Fade()
                                .addTarget(R.id.btnWrite)
                                .addTarget(R.id.btnViewContact)
                                .addTarget(R.id.btnUpgrade)
                                .addTarget(R.id.layoutMemberContacted_txtCaption)
                                .setDuration(150)
                        )
                    }
                } else {
                    // Free access uses the base transition with the same start listener as the
                    // final branch.
                    super.getTransitionForScene()
                        .addListener(object: TransitionListenerAdapter() {
                            // The state is read when the transition starts, not when it was built,
                            // so a state that arrives in between is the one sent; a null state
                            // sends nothing.
                            override fun onTransitionStart(transition: Transition) {
                                lastReceivedCTAViewState?.also{ lastState ->
                                    profileCardCoroutineScope.launch {
                                        animationChannel.send(lastState)
                                    }
                                }

                            }
                        })
                }
            } else {
                // Covers the case where nothing has been rendered yet, and every rendered state
                // other than NotContactedState.
                super.getTransitionForScene()
                    .addListener(object: TransitionListenerAdapter() {
                        override fun onTransitionStart(transition: Transition) {
                            lastReceivedCTAViewState?.also{ lastState ->
                                profileCardCoroutineScope.launch {
                                    animationChannel.send(lastState)
                                }
                            }

                        }})
            }
        }


    }

    /**
     * Renders the state with the binder or factory for its subtype. Null and any unmatched subtype
     * fall to the else branch and leave the card as it is.
     */
    override fun onStateChanged(state: MemberConnectState?) {
        Log.d(getTAG(), "$state: ")
        when (state) {
            is NotContactedState -> {
                go(
                    state,
                    RelationshipPresenterProfileAccess(isMale())
                )
            }
            is MemberContactedState -> {
                // The upgrade flag is computed only against a previously rendered state of the
                // same profile; a first render or a different profile gives false. Example:
                // NotContactedState rendered, then MemberContactedState for the same profile,
                // gives true. MemberCancelledState is the other listed step into this state.
                val isUpgradeTransition =
                    if (isLastStateInitialized() && isSameCtaState(lastViewState, state)) {
                        isUpgradeTransition(lastViewState!!, state)
                    } else false

                if(isNoPostConnectEnabled()){
                    go(
                        state,
                        RelationshipPlainBinderFactory()
                    )
                }else {
                    go(
                        state,
                        AccessTypeBinderFactory(
                            isMale(),
                            whatsappExperimentBucket,
                            isUpgradeTransition,
                            focUseCase,
                            allowGalraVo
                        )
                    )
                }

            }
            is MemberCancelledState -> {
                go(
                    state,
                    RelationshipSimpleBinder()
                )
            }
            is ProfileContactedState -> {
                go(
                    state,
                    RelationshipContactedBinder(isMale())
                )
            }
            is MemberDeclinedState -> {
                go(
                    state,
                    SimpleBinderFactory(isMale())
                )
            }
            is MemberAcceptedState -> {
                // Same check as above; MemberDeclinedState is the only listed step that ends in
                // MemberAcceptedState.
                val isUpgradeTransition =
                    if (isLastStateInitialized() && isSameCtaState(lastViewState, state)) {
                        isUpgradeTransition(lastViewState!!, state)
                    } else false
                // allowGalraVo is captured when the binder is built, which is why the status
                // collector re-runs this branch when the status changes.
                go(
                    state,
                    RelationshipCtaBinderFactory(
                        isMale(),
                        whatsappExperimentBucket,
                        isUpgradeTransition,
                        allowGalraVo
                    )
                )
            }
            is ProfileAcceptedState -> {
                // ProfileContactedState is the only listed step that ends in ProfileAcceptedState.
                val isUpgradeTransition =
                    if (isLastStateInitialized() && isSameCtaState(lastViewState, state)) {
                        isUpgradeTransition(lastViewState!!, state)
                    } else false
                go(
                    state,
                    RelationshipAcceptedBinder(
                        isMale(),
                        whatsappExperimentBucket,
                        isUpgradeTransition,
                        allowGalraVo
                    )
                )
            }
            is MemberHiddenState -> {
                go(
                    state,
                    PlainBinderFactory()
                )
            }
            is NotContactedPremiumState -> {
                go(
                    state,
                    CachedStateBinderFactory(isMale())
                )
            }
            is MemberContactedPremiumState -> {
                // NotContactedPremiumState and MemberCancelledState are the listed steps that end
                // in this state.
                val isUpgradeTransition =
                    if (isLastStateInitialized() && isSameCtaState(lastViewState, state)) {
                        isUpgradeTransition(lastViewState!!, state)
                    } else false

                if(isNoPostConnectEnabled()){
                    go(
                        state,
                        RelationshipPlainBinder()
                    )
                }else {

                    go(
                        state,
                        RelationshipMembershipBinder(
                            isMale(),
                            whatsappExperimentBucket,
                            isUpgradeTransition,
                            allowGalraVo
                        )
                    )
                }
            }
            is ProfileCancelledState -> {
                go(
                    state,
                    CancelledInvitationViewFactory(isMale())
                )
            }
            is SameGenderState ->{
                go(
                    state,
                    SameGenderCtaViewFactory()
                )

            }
            is MemberContactedVipState -> {
                // The VIP contacted and VIP accepted states take only the gender flag and are not
                // among the states re-rendered on GalraVo status changes.
                go(
                    state,
                    MembershipBinderFactory(isMale())
                )
            }
            is MemberAcceptedVIPState -> {
                go(
                    state,
                    RelationshipCardBinder(isMale())
                )
            }
            else -> Unit
        }
    }
}
