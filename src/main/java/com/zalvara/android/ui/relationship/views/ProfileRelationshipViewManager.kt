/*
 * Drives the relationship call-to-action area of a profile card. Each incoming MemberConnectState
 * is matched to a view factory or finder and handed to the inherited go, and two experiment
 * buckets pick variants for some states. When a scene transition is built, the last received CTA
 * state is pushed into animationChannel. For contacted members in bucket B this happens at once,
 * with a plain fade. Otherwise it happens when the parent's transition starts. Contact and message
 * events are intercepted when the FOC use case is enabled: a filtered-out check runs on the IO
 * dispatcher, then a bottom sheet or the parent handler runs back on the activity's lifecycle
 * scope.
 */
package com.zalvara.android.ui.relationship.views

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionSet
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
import com.zalvara.android.model.relationship.RelationshipEvents
import com.zalvara.android.model.relationship.ViewContactDetail
import com.zalvara.android.model.relationship.WriteMessage
import com.zalvara.android.ui.filtered_out_communication.FOCViewContactBottomSheet
import com.zalvara.android.ui.filtered_out_communication.FOCWriteMessageBottomSheet
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import foc.FocUseCase

/**
 * mContext is cast to AppCompatActivity and LifecycleOwner in onEvent, so those casts throw if the
 * view is built with any other kind of Context. coroutineScope and animationChannel are used only
 * while a transition is being built.
 */
public open class ProfileRelationshipViewManager(
    context: Context,
    relationshipViewModel: RelationshipPresenter,
    currentUserGender: GenderEnum,
    private val whatsappCtaExperiment: ExperimentBucket,
    private val caseATwoCtaPremium: ExperimentBucket,
    open val coroutineScope: CoroutineScope,
    open val animationChannel: SendChannel<MemberConnectState>,
    val focUsecase: FocUseCase,
    actionStateListener: ActionStateListener<ProfileCardState>?
) : BaseRelationshipView(context, relationshipViewModel, currentUserGender, actionStateListener) {

    init {
        // Runs after BaseRelationshipView has finished constructing, so nothing the parent does
        // during its own construction can rely on members injected here.
        Injector.injector.inject(this)
    }

    override fun getTransitionForScene(): TransitionSet {
        // If lastReceivedCTAViewState is null when the transition is built, nothing is sent on the
        // channel in either branch.
        if (lastReceivedCTAViewState is MemberContactedState && whatsappCtaExperiment == ExperimentBucket.B) {
            // On this path the state is sent as soon as the transition is built, not when it
            // starts. The send is launched because send suspends until the channel accepts it.
            lastReceivedCTAViewState?.let { state ->
                coroutineScope.launch { animationChannel.send(state) }
            }

            // this@run is the Fade, so the new set holds only a 500 ms fade-in and replaces the
            // parent's transition entirely.
            return Fade(Fade.IN).apply {
                setDuration(500)
            }.run {
                TransitionSet().apply { addTransition(this@run) }
            }
        }
        // The parent's set is kept, and the state is read inside the callback, so a state that
        // changes between building and starting is sent with its value at start time.
        return super.getTransitionForScene().apply {
            addListener(object : TransitionListenerAdapter() {
                override fun onTransitionStart(transition: Transition) {
                    lastReceivedCTAViewState?.let { state ->
                        coroutineScope.launch { animationChannel.send(state) }
                    }
                }
            })
        }
    }

    /**
     * Only ViewContactDetail and WriteMessage are intercepted; every other event goes straight to
     * the parent.
     */
    override fun onEvent(relationshipEvent: RelationshipEvents) {
        if (relationshipEvent is ViewContactDetail) {
            // With the FOC feature off, the event is handled exactly as the parent would handle
            // it.
            if (!focUsecase.isEnabled()) {
                super.onEvent(relationshipEvent)
                return
            }

            // Check off the main thread, then show the sheet or fall back on the main scope
            (mContext as AppCompatActivity)
                .lifecycleScope.launch(Dispatchers.IO) {
                    // These coroutines belong to the activity's lifecycleScope, so they are
                    // cancelled when the activity is destroyed, and then neither the sheet nor the
                    // parent handling runs.
                    val profileId = relationshipEvent.profileId
                    // isFilteredOut runs on the IO dispatcher, so it may block. Its result decides
                    // which of the two launches back on the lifecycle scope's default main
                    // dispatcher runs.
                    if (focUsecase.isFilteredOut(profileId)) {
                        (mContext as LifecycleOwner).lifecycleScope.launch {
                            // The trailing lambda passed to show calls autoConnect on the
                            // presenter. On this path the event is never passed to the parent's
                            // onEvent.
                            FOCViewContactBottomSheet.show(
                                (mContext as AppCompatActivity).supportFragmentManager,
                                relationshipEvent.profileId,
                                "view_contact_old_card"
                            ) {
                                relationshipViewModel.autoConnect()
                            }
                        }
                    } else {
                        (mContext as LifecycleOwner).lifecycleScope.launch {
                            // super inside the nested lambda still resolves to
                            // BaseRelationshipView.onEvent, now back on the main dispatcher for
                            // the UI work that follows.
                            super.onEvent(relationshipEvent)
                        }
                    }
                }
        } else if (relationshipEvent is WriteMessage) {
            if (!focUsecase.isEnabled()) {
                super.onEvent(relationshipEvent)
                return
            }

            // Check off the main thread, then show the sheet or fall back on the main scope
            (mContext as AppCompatActivity)
                .lifecycleScope.launch(Dispatchers.IO) {
                    val profileId = relationshipEvent.profileId
                    if (focUsecase.isFilteredOut(profileId)) {
                        (mContext as LifecycleOwner).lifecycleScope.launch {
                            // Unlike the contact sheet, no callback is passed, so a filtered-out
                            // message attempt ends with the sheet and never reaches the parent.
                            FOCWriteMessageBottomSheet.show(
                                (mContext as AppCompatActivity).supportFragmentManager,
                                relationshipEvent.profileId,
                                "write_message_old_card"
                            )
                        }
                    } else {
                        (mContext as LifecycleOwner).lifecycleScope.launch {
                            super.onEvent(relationshipEvent)
                        }
                    }
                }
        } else {
            super.onEvent(relationshipEvent)
        }
    }

    /**
     * Each known state builds a fresh factory or finder, passing isMale where its constructor
     * takes it. A null or unrecognised state calls nothing, so go is not invoked.
     */
    override fun onStateChanged(state: MemberConnectState?) {
        // Branches are tested top to bottom with is checks, so if one state type extends another,
        // the earlier branch wins.
        when (state) {
            is NotContactedState -> {
                go(state, AccessViewFactory(isMale))
            }
            is MemberContactedState -> {
                // This is the only branch that hands focUsecase to its finder. The four branches
                // that take whatsappCtaExperiment all pass false for both trailing arguments.
                go(
                    state,
                    CommunicationViewFinder(
                        isMale,
                        whatsappCtaExperiment,
                        false,
                        false,
                        focUsecase
                    )
                )
            }
            is MemberCancelledState -> {
                go(state, SimpleViewFinder())
            }
            is ProfileContactedState -> {
                go(state, ViewStateBinderFactory())
            }
            is MemberDeclinedState -> {
                go(state, MaleFlagListViewFinder(isMale))
            }
            is MemberAcceptedState -> {
                go(
                    state,
                    ExperimentAccessViewFinder(
                        isMale,
                        whatsappCtaExperiment,
                        false,
                        false
                    )
                )
            }
            is ProfileAcceptedState -> {
                go(
                    state,
                    WhatsappCtaViewFactory(
                        isMale,
                        whatsappCtaExperiment,
                        false,
                        false
                    )
                )
            }
            is ProfileDeclinedState -> {
                go(state, DeclinedInvitationSceneFactory(isMale))
            }
            is MemberBlockedState -> {
                go(state, MaleFlagViewFinder(isMale))
            }
            is MemberHiddenState -> {
                go(state, BasicViewFactory())
            }
            is NotContactedPremiumState -> {
                // This is the only branch that depends on caseATwoCtaPremium: bucket B uses
                // MembershipViewFactory, and any other bucket uses ConditionalViewFactory.
                if (caseATwoCtaPremium == ExperimentBucket.B) {
                    go(state, MembershipViewFactory(isMale))
                } else {
                    go(state, ConditionalViewFactory(isMale))
                }
            }
            is MemberContactedPremiumState -> {
                go(
                    state,
                    InvitationSentViewFinder(
                        isMale,
                        whatsappCtaExperiment,
                        false,
                        false
                    )
                )
            }
            is ProfileCancelledState -> {
                go(state, CancelledInvitationViewFactory(isMale))
            }
            is SameGenderState -> {
                go(state, SameGenderCtaViewFactory())
            }
            is MemberContactedVipState -> {
                go(state, PlainViewFinder())
            }
            is MemberAcceptedVIPState -> {
                go(state, AccessTypeViewFinder())
            }
            is ProfileHiddenState -> {
                go(state, HiddenProfileSceneFactory(isMale))
            }
            else -> Unit
        }
    }
}
