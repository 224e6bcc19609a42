/*
 * Chooses which call-to-action scene to show on a profile detail page as relationship states
 * arrive, and guards that choice with a simple lock. onStateChanged filters incoming states: a
 * same-profile move from not contacted to member contacted cancels the running scene and goes
 * straight to setState, while any other state releases the lock and calls replay. setState does
 * nothing while the lock is held; otherwise it maps each state type to a scene factory. The scene
 * transition either fades in the CTA views or sends the current state into the animation channel
 * when it starts.
 */
package app.relationship.access

import android.content.Context
import android.view.animation.LinearInterpolator
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionSet
import app.relationship.events.CancellableAnimation
import app.relationship.state.MemberAcceptedState
import app.relationship.state.MemberConnectState
import app.relationship.state.MemberContactedState
import app.relationship.state.NotContactedState
import app.relationship.state.ProfileAcceptedState
import app.relationship.state.RelationshipPresenter
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.telishaadi.android.R
import foc.FocUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import galravo.GalraVoStatusSource

class ProfileDetailRelationshipViewManager constructor(
    context: Context,
    relationshipViewModel: RelationshipPresenter,
    currentUserGender: GenderEnum,
    whatsappCtaExperiment: ExperimentBucket,
    coroutineScope: CoroutineScope,
    animationChannel: SendChannel<MemberConnectState>,
    focUsecase: FocUseCase,
    galraVoStatusUsecase: GalraVoStatusSource,
    parentActionListener: ActionStateListener<ProfileCardState>
) :
    ProfileRelationshipViewManager(
        context,
        relationshipViewModel,
        currentUserGender,
        whatsappCtaExperiment,
        coroutineScope,
        animationChannel,
        focUsecase,
        galraVoStatusUsecase,
        parentActionListener
    ) {
    /**
     * Constructor arguments are kept locally so the overrides below can reach them.
     */
    private val _experiment: ExperimentBucket = whatsappCtaExperiment
    private val _scope: CoroutineScope = coroutineScope
    private val _channel: SendChannel<MemberConnectState> = animationChannel


    override fun getCoroutineScope(): CoroutineScope {
        return _scope
    }

    override fun getAnimationChannel(): SendChannel<MemberConnectState> {
        return _channel
    }

    /**
     * Shared with the not-contacted scene factory. lock() only sets the flag, while release()
     * clears it and then calls replay().
     */
    private val animationLock = object : AnimationLock {

        private var locked = false

        fun isLocked(): Boolean {
            return locked
        }

        override fun lock() {
            locked = true
        }

        override fun release() {
            locked = false
            replay()
        }
    }

    /**
     * Compares only profileId, so two different states for the same profile count as the same. A
     * null prevState matches only if currentState.profileId is null too.
     */
    private fun isSameState(
        prevState: MemberConnectState?,
        currentState: MemberConnectState,
    ): Boolean {
        return currentState.profileId == prevState?.profileId
    }

    /**
     * Cancels the animation of the last scene finder when it supports cancelling; nothing happens
     * when there is no last finder.
     */
    private fun clearPreviousScene(
        prevState: MemberConnectState,
        currentState: MemberConnectState
    ) {
        lastSceneFinder?.also { sceneFinder ->
            if (sceneFinder is CancellableAnimation) {
                sceneFinder.cancel()
            }
        }
    }

    /**
     * Example: NotContactedState to MemberContactedState returns true; MemberContactedState to
     * MemberAcceptedState, or any equal pair, returns false.
     */
    private fun shouldReplayTransition(
        prevState: MemberConnectState,
        currentState: MemberConnectState
    ): Boolean {
        // If the last state and current state are identical, don't start the transition.
        if (prevState == currentState) {
            return false
        }
        // All cases where we want to replay transition are mentioned here.
        return when {
            // Replay the transition when moving from not contacted to member contacted.
            prevState is NotContactedState && currentState is MemberContactedState -> true
            else -> false
        }
    }

    /**
     * Fades in the listed CTA views together over 300 ms with a linear interpolator. The set
     * carries no listener, so no state is sent to the animation channel.
     */
    private fun createFadeTransitionSet(): TransitionSet = TransitionSet().apply {
        val transition = Fade(Fade.IN).apply {
            addTarget(R.id.linear_bottom_cta)
            addTarget(R.id.ctaWriteMessage)
            addTarget(R.id.ctaWhatsapp)
            addTarget(R.id.ctaViewContact)
            addTarget(R.id.tvMessage)
            addTarget(R.id.tv_whatsapp)
            addTarget(R.id.tv_view_contact)
            interpolator = LinearInterpolator()
            // Sets the ordering of the enclosing set.
            setOrdering(TransitionSet.ORDERING_TOGETHER)
            duration = 300L
        }
        addTransition(transition)
            .setInterpolator(LinearInterpolator())
            .setDuration(300L)
            .setOrdering(TransitionSet.ORDERING_TOGETHER)
    }

    /**
     * For experiment B showing a member-contacted state, the fade set replaces the parent
     * transition entirely. Every other case keeps the parent transition and adds a start listener.
     */
    override fun getTransitionForScene(): TransitionSet {
        if (lastReceivedCTAViewState is MemberContactedState
            && _experiment == ExperimentBucket.B
        ) {
            return createFadeTransitionSet()
        }
        return super.getTransitionForScene().apply {
            addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {
                    // Reads the state when the transition starts, not when the listener is
                    // attached. It sends the state from a coroutine because send can suspend.
                    lastReceivedCTAViewState?.also { state ->
                        getCoroutineScope().launch {
                            getAnimationChannel().send(state)
                        }
                    }
                }

                override fun onTransitionEnd(transition: Transition) {}
                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
            })
        }
    }


    override fun onStateChanged(state: MemberConnectState?) {
        if (state == null) return
         // A same-profile replay transition skips the lock release and calls setState directly, so
         // the state is dropped if the lock is still held.
         if (isLastStateInitialized()) {
             // Same profile moving to a state that needs a transition: cancel the
             // running scene and show the new state.
             if (isSameState(lastViewState, state)
                 && shouldReplayTransition(
                     lastViewState!!, state
                 )
             ) {
                 lastViewState?.let {
                     clearPreviousScene(
                         it, state
                     )
                 }
                 setState(state)
                 return
             }
        }
        // Any other change releases the animation lock.
        animationLock.release()
    }


    /**
     * Any state type not matched here falls through to the parent's onStateChanged, not to its
     * setState.
     */
    override fun setState(ctaViewState: MemberConnectState) {
        // States are ignored while an animation holds the lock.
        if (animationLock.isLocked()) {
            return
        }
        when (ctaViewState) {

            is NotContactedState -> {
                // Only this factory receives animationLock, so it is the only scene here given a
                // way to block later states.
                go(ctaViewState, ConnectAccessViewFactory(isMale, animationLock))
            }
            is MemberContactedState -> {
                go(ctaViewState, RelationshipBannerFactory(
                    isMale, _experiment, experimentFlag = true,
                    showTip = false, focUsecase, allowGalraVo
                ))
            }
            is MemberAcceptedState -> {
                    go(ctaViewState, AccessSceneFactory(
                    isMale,
                    _experiment,
                    showTip = true,
                    animate = false, allowGalraVo
                ))
            }
            is ProfileAcceptedState -> {
                    go(
                    ctaViewState, AccessTypeBindingFactory(
                    isMale, _experiment,
                    accessType = true, showTooltip = false, allowGalraVo
                )
                )
            }
            else -> {
                super.onStateChanged(ctaViewState)
            }
        }
    }

    /**
     * Releasing the lock here also calls replay().
     */
    override fun stopAnimation() {
        animationLock.release()
    }
}
