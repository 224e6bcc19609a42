/*
 * Maps each relationship state to the factory or binder that builds its card and hands both to
 * go() from BaseRelationshipView, with a fade between cards. Most states map to one builder
 * unconditionally. The MemberDeclinedState and MemberAcceptedState branches first compare the new
 * state with lastViewState through hasSameKey and isActionTransition, and may report it to
 * inboxParentActionListener. For an accepted state with DEFAULT access, that report replaces the
 * card update. inboxScreen is read on every state change to tell the declined, cancelled and
 * hidden-profile binders whether the screen is RECEIVED or ACCEPTED.
 */
package app.relationship.binders

import android.content.Context
import androidx.transition.Fade
import androidx.transition.TransitionSet
import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R
import app.relationship.state.MemberConnectState
import app.relationship.state.MemberAcceptedState
import app.relationship.state.MemberContactedState
import app.relationship.state.MemberContactedPremiumState
import app.relationship.state.MemberContactedVipState
import app.relationship.state.MemberDeclinedState
import app.relationship.state.MemberHiddenState
import app.relationship.state.MemberAcceptedVIPState
import app.relationship.state.MemberBlockedState
import app.relationship.state.MemberCancelledState
import app.relationship.state.ProfileAcceptedState
import app.relationship.state.ProfileCancelledState
import app.relationship.state.ProfileContactedState
import app.relationship.state.ProfileDeclinedState
import app.relationship.state.ProfileHiddenState
import app.relationship.state.RelationshipPresenter
import foc.FocUseCase
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState

/**
 * This class decides which profile card to display based on data received.
 */
open class InboxSceneTransition(
    context: Context,
    relationshipViewModel: RelationshipPresenter,
    currentUserGender: GenderEnum,
    private val whatsappCtaExperiment: ExperimentBucket,
    private val inboxParentActionListener: ActionStateListener<MemberConnectState>,
    actionListener: ActionStateListener<ProfileCardState>?,
    private val focUsecase: FocUseCase
) : BaseRelationshipView(
    context,
    relationshipViewModel,
    currentUserGender,
    actionListener
) {
    /**
     * While null, it counts as neither RECEIVED nor ACCEPTED, so isReceivedOrAccepted is false.
     */
    var inboxScreen: INBOX_SCREEN? = null

    /**
     * Use these class to define animation for transition between two cards.
     */
    override fun getTransitionForScene(): TransitionSet {
        // Only a fade-in is used, and the view with id view_background is excluded so it stays put
        // while the card content fades.
        return TransitionSet().addTransition(Fade(Fade.IN).apply {
            excludeTarget(R.id.view_background, true)
        })
    }

    /**
     * Return True if lastViewState and newViewState objects could be considered the same by key.
     * Check is done using key property provided by state.
     */
    protected fun hasSameKey(lastViewState: MemberConnectState?, newViewState: MemberConnectState): Boolean {
        // With a null lastViewState the right side is null, so the keys match only if the new
        // profileId is also null.
        return newViewState.profileId == lastViewState?.profileId
    }

    /**
     * Return True if transition from lastViewState to newViewState has to be treated as action
     * Both states have to be non NIL
     */
    protected open fun isActionTransition(lastViewState: MemberConnectState, newViewState: MemberConnectState): Boolean {
        // Equal states never count as an action, even when their types form one of the listed
        // pairs; the comparison uses the states' own equals.
        if (lastViewState!= newViewState)
        {
            // Only two type pairs return true: ProfileContactedState to MemberAcceptedState and
            // MemberDeclinedState to MemberAcceptedState. For example, MemberDeclinedState to
            // MemberDeclinedState returns false.
            if(lastViewState is ProfileContactedState && newViewState is MemberAcceptedState)
                return true
            else if (lastViewState is MemberDeclinedState && newViewState is MemberAcceptedState)
                return true
            else
                return false
        }
        else
            return false
    }

    /**
     * This method defines which state defines what kind of card should be displayed.
     */
    override fun onStateChanged(viewState: MemberConnectState?) {
        // Computed once per call and passed only to the declined, cancelled and hidden-profile
        // binders; for example, inboxScreen SENT or null gives false.
        val isReceivedOrAccepted = (inboxScreen == INBOX_SCREEN.RECEIVED ||
                inboxScreen == INBOX_SCREEN.ACCEPTED)

        // The first matching type wins. A null or unlisted state falls to else and leaves the
        // current card unchanged.
        when (viewState) {
            is MemberContactedState -> {
                go(viewState, SentViewFactory(isMale,focUsecase))
            }
            is MemberContactedPremiumState -> {
                go(viewState, ActionViewFactory(whatsappCtaExperiment, isMale,focUsecase))
            }
            is ProfileContactedState -> {
                go(viewState, ActionStateBinder())
            }
            is ProfileDeclinedState -> {
                go(viewState, DeclinedInvitationBinder(isMale, isReceivedOrAccepted))
            }
            is MemberCancelledState -> {
                go(viewState, ProfileCardViewFactory())
            }
            is MemberDeclinedState -> {
                // isLastStateInitialized() is checked first, so lastViewState!! is never reached
                // before a state exists.
                if (isLastStateInitialized() && hasSameKey(lastViewState, viewState) && isActionTransition(lastViewState!!, viewState))
                    // The base isActionTransition returns true only for a new MemberAcceptedState,
                    // so this call depends on a subclass overriding it.
                    inboxParentActionListener.onActionStateReceived(viewState)
                // go() runs whether or not the listener was notified, so the pending card is shown
                // either way.
                go(viewState, PendingViewFactory(isMale))
            }
            is MemberHiddenState -> {
                go(viewState, SimpleStateBinder())
            }
            is ProfileCancelledState -> {
                go(viewState, CancelledInvitationBinder(isMale, isReceivedOrAccepted))
            }
            is MemberAcceptedState -> {
                // The checks short-circuit left to right, so lastViewState!! is evaluated only
                // after a last state exists and shares the profile id.
                if (isLastStateInitialized() && hasSameKey(lastViewState, viewState) && isActionTransition(lastViewState!!, viewState)) {
                    // Only DEFAULT access hands the action to the parent listener; any other
                    // access type falls through to the normal card.
                    if(viewState.accessType == AccessType.DEFAULT) {
                        inboxParentActionListener.onActionStateReceived(viewState)
                        // Returning skips go(), so the displayed card is not replaced for this
                        // state.
                        return
                    }
                }
                // Reached for a first state, a different profile, a non-action transition or
                // non-DEFAULT access.
                go(viewState, AccessViewFactory(whatsappCtaExperiment))
            }
            is ProfileAcceptedState -> {
                go(viewState, ExperimentCtaBinder(whatsappCtaExperiment))
            }
            is MemberContactedVipState -> {
                go(viewState, DeclinedViewFactory(isMale, focUsecase))
            }
            is MemberAcceptedVIPState -> {
                go(viewState, ContactViewFactory(isMale))
            }
            is MemberBlockedState -> {
                go(viewState, BlockedViewFactory(isMale))
            }
            is ProfileHiddenState -> {
                // This is the only binder that also takes a value read from the state, its hidden
                // reason.
                go(viewState, HiddenProfileBinder(isMale,viewState.hiddenReason, isReceivedOrAccepted))
            }
            else -> Unit

        }
    }
}
