/*
 * Turns each relationship state into a scene by picking a view factory per state type and handing
 * both to go from the base view. Scene transitions also pass the last CTA state into an animation
 * channel. In experiment bucket B a MemberContactedState is sent at once with a plain fade. Every
 * other case is sent when the base transition starts. After start, each later GalraVo status
 * emission re-renders the last state, so the factories are built again with the current flag
 * values.
 */
package app.relationship.access

import android.content.Context
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionSet
import androidx.transition.TransitionListenerAdapter
import app.chat.di.Injector
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import app.relationship.state.MemberAcceptedState
import app.relationship.state.MemberAcceptedVIPState
import app.relationship.state.MemberBlockedState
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
import app.relationship.state.ProfileDeclinedState
import app.relationship.state.ProfileHiddenState
import app.relationship.state.RelationshipPresenter
import app.relationship.state.SameGenderState
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.zalvara.android.ui.relationship.views.CancelledInvitationViewFactory
import com.zalvara.android.ui.relationship.views.DeclinedInvitationSceneFactory
import com.zalvara.android.ui.relationship.views.HiddenProfileSceneFactory
import com.zalvara.android.ui.relationship.views.MaleFlagViewFinder
import foc.FocUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.SendChannel
import galravo.GalraVoStatusSource

/**
 * context, relationshipViewModel, currentUserGender and parentActionListener go only to the base
 * constructor. The other parameters are kept for transitions, factory arguments and the status
 * observer.
 */
open class ProfileRelationshipViewManager(
        context: Context,
        relationshipViewModel: RelationshipPresenter,
        currentUserGender: GenderEnum,
        private val whatsappCtaExperiment: ExperimentBucket,
        private val coroutineScope: CoroutineScope,
        private val animationChannel: SendChannel<MemberConnectState>,
        val focUsecase: FocUseCase,
        private val galraVoStatusUsecase: GalraVoStatusSource,
        parentActionListener: ActionStateListener<ProfileCardState>
) : BaseRelationshipView(context, relationshipViewModel, currentUserGender, parentActionListener) {

    /** The scope the animation channel is fed from; subclasses may hand their own. */
    open fun getCoroutineScope(): CoroutineScope = coroutineScope

    /** Receives the last CTA state whenever its scene transition starts. */
    open fun getAnimationChannel(): SendChannel<MemberConnectState> = animationChannel

    /**
     * Injection runs during construction, after the base class constructor has finished.
     */
    init {
        Injector.injector.inject(this)
    }

    override fun getTransitionForScene(): TransitionSet {
        // This branch runs only for a MemberContactedState in bucket B. For example, bucket A with
        // that same state takes the else branch and sends at transition start instead.
        if (lastReceivedCTAViewState is MemberContactedState
                && whatsappCtaExperiment == ExperimentBucket.B) {

            // A new coroutine is launched for each send, so the caller never waits on the
            // suspending send. The send itself waits if the channel cannot take the state yet.
            lastReceivedCTAViewState?.let { viewState ->
                getCoroutineScope().launch {
                    getAnimationChannel().send(viewState)
                }
            }

            // This returns a set holding only a 500 ms fade-in, so on this branch the base
            // transition and its start listener are not used at all.
            val fade = Fade(Fade.IN)
            fade.setDuration(500)

            return TransitionSet().apply {
                addTransition(fade)
            }

        } else {
            // Hand the current CTA state to the animation channel once the scene transition begins
            return super.getTransitionForScene().apply {
                addListener(object : TransitionListenerAdapter() {
                    override fun onTransitionStart(transition: Transition) {
                        // The state is read when the transition starts, not when the set is built,
                        // so the value sent is whatever is current at that moment.
                        lastReceivedCTAViewState?.let { viewState ->
                            getCoroutineScope().launch {
                                getAnimationChannel().send(viewState)
                            }
                        }
                    }
                })
            }
        }
    }

    // Re-renders the current CTA state whenever the male PA status emits
    private fun observeGalraVoStatus() {
        // Collects on the Main dispatcher because onStateChanged builds view bindings. It uses the
        // constructor scope directly, so an override of getCoroutineScope does not change where
        // this runs.
        coroutineScope.launch(Dispatchers.Main) {
            // The first emission is skipped. For example, emissions A, B and C cause exactly two
            // re-renders, for B and C.
            galraVoStatusUsecase.observeStatus()
                    .drop(1)
                    .collect { _ ->
                        currentCoroutineContext().ensureActive()
                        // ensureActive stops the collector if its scope was cancelled.
                        // Re-rendering the same state rebuilds its factory, so the factory picks
                        // up the current allowGalraVo and isMale.
                        onStateChanged(lastReceivedCTAViewState)
                    }
        }
    }

    /**
     * Each call builds a new factory that captures the current isMale, experiment bucket and
     * allowGalraVo values; null and unlisted state types leave the scene unchanged.
     */
    override fun onStateChanged(state: MemberConnectState?) {
        // The is-checks run in the listed order, so a state that matches several types takes the
        // first matching branch.
        when (state) {
            is NotContactedState -> go(state, ConnectAccessViewFactory(isMale, null))
            is MemberContactedState -> go(state, RelationshipBannerFactory(isMale, whatsappCtaExperiment, false, false, focUsecase, allowGalraVo))
            is MemberCancelledState -> go(state, ViewStateBindingFactory())
            is ProfileContactedState -> go(state, RelationshipSimpleFactory(isMale))
            is MemberDeclinedState -> go(state, DefaultViewFactory(isMale))
            is MemberAcceptedState -> go(state, AccessSceneFactory(isMale, whatsappCtaExperiment, false, false, allowGalraVo))
            is ProfileAcceptedState -> go(state, AccessTypeBindingFactory(isMale, whatsappCtaExperiment, false, false, allowGalraVo))
            is ProfileDeclinedState -> go(state, DeclinedInvitationSceneFactory(isMale))
            is MemberBlockedState -> go(state, MaleFlagViewFinder(isMale))
            is MemberHiddenState -> go(state, ProgressViewFinder())
            is NotContactedPremiumState -> go(state, AltStateBindingFactory(isMale))
            is MemberContactedPremiumState -> go(state, ReminderBindingFactoryB(isMale, whatsappCtaExperiment, false, allowGalraVo))
            is ProfileCancelledState -> go(state, CancelledInvitationViewFactory(isMale))
            is SameGenderState -> go(state, SameGenderViewFinder(isMale))
            is MemberContactedVipState -> go(state, MemberViewFactory(isMale))
            is MemberAcceptedVIPState -> go(state, LegacyMembershipSceneFactory(isMale))
            is ProfileHiddenState -> go(state, HiddenProfileSceneFactory(isMale))
            else -> Unit
        }
    }

    override fun start() {
        super.start()
        // Runs after the base start. Each call to start launches one more status collector.
        observeGalraVoStatus()
    }
}
