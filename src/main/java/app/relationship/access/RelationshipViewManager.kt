/*
 * Drives the relationship CTA area by mapping each MemberConnectState subtype to a SceneFinder and
 * passing both to the superclass's go. An AnimationLock gates this: while it is held, setState
 * drops incoming states, and releasing it calls replay. onStateChanged applies a state directly
 * only for a same-profile change from NotContacted to MemberContacted; anything else just releases
 * the lock. getTransitionForScene builds a slide-and-fade set for bucket B. Otherwise it adds a
 * start listener to the superclass transition that pushes the last CTA state into
 * animationChannel.
 */
package app.relationship.access

import android.content.Context
import android.view.Gravity
import android.view.animation.LinearInterpolator
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionSet
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.telishaadi.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import app.relationship.events.CancellableAnimation
import app.relationship.state.MemberAcceptedState
import app.relationship.state.MemberAcceptedVIPState
import app.relationship.state.MemberConnectState
import app.relationship.state.MemberContactedPremiumState
import app.relationship.state.MemberContactedState
import app.relationship.state.MemberContactedVipState
import app.relationship.state.NotContactedPremiumState
import app.relationship.state.NotContactedState
import app.relationship.state.ProfileAcceptedState
import app.relationship.state.ProfileContactedState
import app.relationship.state.RelationshipPresenter
import galravo.GalraVoStatusSource
import foc.FocUseCase
import config.ConfigFlag
import config.ConfigKeys

class RelationshipViewManager(
    context: Context,
    relationshipViewModel: RelationshipPresenter,
    currentUserGender: GenderEnum,
    private val whatsappCtaExperiment: ExperimentBucket,
    private val coroutineScope: CoroutineScope,
    animationChannel: SendChannel<MemberConnectState>,
    focUsecase: FocUseCase,
    galraVoStatusUsecase: GalraVoStatusSource,
    parentActionListener: ActionStateListener<ProfileCardState>
) : ProfileRelationshipViewManager(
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
    private val animationChannel = animationChannel
    /**
     * Held with its anonymous object type, so isLocked(), which AnimationLock does not declare,
     * can still be called from setState.
     */
    private val animationLock = object : AnimationLock {
        private var isLocked = false
        fun isLocked(): Boolean = isLocked
        override fun lock() {
            isLocked = true
        }

        override fun release() {
            isLocked = false

            replay()
        }
    }

    /**
     * States share a key when they carry the same profileId, which limits the direct path to
     * updates of one profile.
     */
    private fun isSameStateKey(old: MemberConnectState?, new: MemberConnectState) =
        new.profileId == old?.profileId


    /**
     * Cancels the last scene finder's animation when it implements CancellableAnimation, and
     * leaves other finders untouched.
     */
    private fun dismissPreviousScene(old: MemberConnectState?, new: MemberConnectState) {
        lastSceneFinder?.let {
            if (it is CancellableAnimation) {
                it.cancel()
            }
        }
    }


    /**
     * Only a NotContactedState turning into a MemberContactedState qualifies. Equal states are
     * rejected first, and every other pair, such as MemberContactedState back to
     * NotContactedState, gives false.
     */
    private fun shouldAnimateTransition(old: MemberConnectState?, new: MemberConnectState) = when {
        old == new -> false
        old is NotContactedState && new is MemberContactedState ->
            true

        else -> false
    }

    override fun getTransitionForScene(): TransitionSet {
        // Bucket B builds its own set: a slide from the bottom on the CTA row, followed by a fade
        // on the upgrade button and the sent-message text.
        if (whatsappCtaExperiment == ExperimentBucket.B) {
            val transitionSet = TransitionSet()
            val slide = Slide(Gravity.BOTTOM)
            slide.addTarget(R.id.linear_bottom_cta)
            transitionSet.addTransition(slide)
            val fade = Fade(Fade.IN)
            fade.addTarget(R.id.btnUpgrade)
            fade.addTarget(R.id.textView_message_sent)
            fade.setDuration(100L)
            fade.setStartDelay(150L)
            transitionSet.addTransition(fade)
            transitionSet.interpolator = LinearInterpolator()
            // A non-negative duration on a TransitionSet is passed to its children, so both
            // transitions run 250 ms. Sequential ordering starts the fade only after the slide
            // ends, plus its 150 ms delay.
            transitionSet.setDuration(250L)
            transitionSet.ordering = TransitionSet.ORDERING_SEQUENTIAL
            return transitionSet
        } else {
            // Other buckets reuse the superclass transition and, when it starts, send the last
            // received CTA state into animationChannel. The bucket B set has no such listener.
            return super.getTransitionForScene().also {
                it.addListener(object : TransitionListenerAdapter() {
                    override fun onTransitionStart(transition: Transition) {
                        lastReceivedCTAViewState?.let {
                            // send can suspend, so it runs in a launched coroutine rather than
                            // inside the transition callback.
                            coroutineScope.launch {
                                animationChannel.send(it)
                            }
                        }
                    }
                })
            }
        }
    }

    override fun getAnimationChannel(): SendChannel<MemberConnectState> = animationChannel


    override fun getCoroutineScope() = coroutineScope
    override fun onStateChanged(ctaViewState: MemberConnectState?) {
        ctaViewState?.let { newState ->
                if (isLastStateInitialized()) {
                    // This path requires a previous state, the same profileId and the
                    // NotContacted-to-MemberContacted change.
                    if (isSameStateKey(lastViewState, newState) && shouldAnimateTransition(
                            lastViewState!!,
                            newState
                        )
                    ) {
                        lastViewState?.let {
                            // The previous scene is cancelled only when the config lookup returns
                            // ConfigFlag.
                            if ((allowGalraVo.getConfig(ConfigKeys) == ConfigFlag)) {
                                dismissPreviousScene(it, newState)
                            }
                        }
                        // setState still checks the lock, so this state is dropped if an animation
                        // holds the lock.
                        setState(newState)
                        return@let
                    }
                }

                // Every other change, including the first state, only releases the lock. This
                // method does not call setState on that path, which leaves display to replay.
                animationLock.release()

        }
    }

    override fun setState(ctaViewState: MemberConnectState) {
        // While the lock is held, each incoming state is discarded rather than queued by this
        // method.
        if (animationLock.isLocked()) {
            return

        }

        // Branches are tested top to bottom, so a state matching several listed types takes the
        // first one. Each call builds a fresh SceneFinder, and only the NotContactedState finder
        // receives animationLock.
        when (ctaViewState) {
            is NotContactedState -> {
                go(
                    ctaViewState,
                    ConnectStateBinder(
                        isMale(),
                        animationLock
                    )
                )
            }
            is ProfileContactedState -> {
                go(ctaViewState, SimpleAccessBindingFactory(isMale()))
            }
            is MemberContactedState -> {
                go(
                    ctaViewState,
                    WhatsappCtaViewFactory(
                        isMale(),
                        whatsappCtaExperiment,
                        true,
                        false,
                        allowGalraVo
                    )
                )
            }
            is MemberAcceptedState -> {
                go(
                    ctaViewState,
                    AccessSceneFactory(
                        isMale(),
                        whatsappCtaExperiment,
                        true,
                        false,
                        allowGalraVo
                    )
                )
            }
            is ProfileAcceptedState -> {
                go(
                    ctaViewState,
                    AccessTypeBindingFactory(
                        isMale(),
                        whatsappCtaExperiment,
                        accessType = true,
                        showTooltip = false,
                        allowGalraVo
                    )
                )
            }
            is NotContactedPremiumState -> {
                go(ctaViewState, StateBindingFactory(isMale()))
            }
            is MemberContactedPremiumState -> {
                go(
                    ctaViewState,
                    ReminderBindingFactory(isMale(), whatsappCtaExperiment, false, allowGalraVo)
                )
            }
            is MemberContactedVipState -> {
                go(ctaViewState, RelationshipMemberFactory(isMale()))
            }
            is MemberAcceptedVIPState -> {
                go(ctaViewState, MembershipSceneFactory(isMale()))
            }
            else -> super.onStateChanged(ctaViewState)
        }
    }

    override fun stopAnimation() {
        animationLock.release()
    }
}
