package app.ui.transition

import android.content.Context
import androidx.transition.Fade
import androidx.transition.TransitionSet
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import app.relationship.access.AnimationLock
import app.relationship.events.CancellableAnimation
import app.relationship.state.MemberConnectState
import app.relationship.state.MemberContactedPremiumState
import app.relationship.state.MemberContactedState
import app.relationship.state.NotContactedPremiumState
import app.relationship.state.NotContactedState
import app.relationship.state.RelationshipPresenter
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.relationship.views.BaseRelationshipView

/**
 * Class to provide state change animation.
 * On top of that also provide relationship specific logic.
 */
/**
 * @param context Context passed on to the base view.
 * @param relationshipViewModel Source for relationship states.
 * @param currentUserGender Gender of the current user.
 * @param stateListener Listener for profile card state.
 * @param animationControllerRealtime Decides whether the CTA animation is replayed.
 */
class RelationshipCtaScene(
    context: Context, relationshipViewModel: RelationshipPresenter, currentUserGender: GenderEnum,
    stateListener: ActionStateListener<ProfileCardState>?,
    animationControllerRealtime: CtaAnimationController
) : BaseRelationshipView(context, relationshipViewModel, currentUserGender, stateListener) {

    private val animationController = animationControllerRealtime

    /**
     * While locked, setState ignores every state. Releasing unlocks and then immediately calls
     * replay().
     */
    private val animationLock = object : AnimationLock {
        private var locked: Boolean = false
        val isLocked: Boolean
            get() = locked

        override fun lock() {
            locked = true
        }

        override fun release() {
            locked = false
            replay()
        }
    }

    /**
     * Compares only profile ids, so two different states of one profile count as the same.
     */
    private fun isSameState(lastViewState: MemberConnectState?, ctaViewState: MemberConnectState) =
        ctaViewState.profileId == lastViewState?.profileId

    interface CtaAnimationController {
        fun isReplayRequested(): Boolean
    }

    private fun cancelPendingAnimation() {
        val sceneFinder = lastSceneFinder
        if (sceneFinder is CancellableAnimation) {
            sceneFinder.cancel()
        }
    }

    /**
     * A state change is animated only when it moves from a not contacted to a contacted state:
     * 1. not contacted to member contacted
     * 2. not contacted premium to member contacted premium
     * 3. not contacted premium to member contacted
     * @param lastState MemberConnectState
     * @param ctaViewState MemberConnectState
     * @return Boolean
     */
    private fun isTransitionNeeded(
        lastState: MemberConnectState?,
        ctaViewState: MemberConnectState
    ): Boolean {
        // An unchanged state never animates.
        if (lastState == ctaViewState) {
            return false
        }
        // Only these three pairs animate. Anything else, including contacted back to not
        // contacted, returns false.
        if (lastState is NotContactedState && ctaViewState is MemberContactedState) {
            return true;
        } else if (lastState is NotContactedPremiumState && ctaViewState is MemberContactedPremiumState) {
            return true;
        } else if (lastState is NotContactedPremiumState && ctaViewState is MemberContactedState) {
            return true;
        }
        return false;
    }

    /**
     * A single Fade is used for every scene change.
     */
    override fun getTransitionForScene(): TransitionSet {
        return TransitionSet().apply {
            addTransition(Fade())
        }
    }

    /**
     * A null state is ignored. An animated move on the same profile cancels any pending CTA
     * animation before switching. Every other change only releases the lock, which replays,
     * instead of calling setState directly.
     */
    override fun onStateChanged(ctaViewState: MemberConnectState?) {
        when (ctaViewState) {
            null -> {
            }
            else -> if (isLastStateInitialized() && isSameState(lastViewState, ctaViewState) && isTransitionNeeded(
                    lastViewState!!, ctaViewState
                )
            ) {
                if (lastViewState != null) {
                    cancelPendingAnimation()
                }
                setState(ctaViewState)
            } else {
                animationLock.release()
            }
        }
    }

    override fun setState(ctaViewState: MemberConnectState) {
        // State changes that arrive during an animation are dropped here, not queued.
        if (animationLock.isLocked) return
        when (ctaViewState) {
            is NotContactedState -> {
                go(ctaViewState, AnimatedTransition(animationLock))
            }
            is NotContactedPremiumState -> {
                // The lock and controller are shared so the factory can hold the scene while its
                // CTA animation runs.
                go(ctaViewState, ConnectActionViewFactory(animationLock, animationController))
            }
            is MemberContactedState -> {
                // The decoration plays only for a real not-contacted to contacted move on the same
                // profile. Fresh cards and profile switches show the state without it.
                val enableAnimation = isLastStateInitialized() && isSameState(lastViewState, ctaViewState) && isTransitionNeeded(
                    lastViewState!!, ctaViewState
                )
                go(ctaViewState, ConnectedStateViewFactory(enableAnimation))
            }
            is MemberContactedPremiumState -> {
                val enableAnimation = isLastStateInitialized() && isSameState(lastViewState, ctaViewState) && isTransitionNeeded(
                    lastViewState!!, ctaViewState
                )
                go(ctaViewState, PendingStateViewFactory(enableAnimation))
            }
        }
    }
}
