/*
 * Maps each relationship state to a scene finder for the non-subscribed view, which uses the plain
 * status layouts, and answers premium-accept events at once. onStateChanged matches the incoming
 * state's type and passes the state plus a matching finder to the inherited go. Some finders are
 * built with currentUserGender or with a flag derived from lastViewState. onEvent confirms the two
 * premium-accept event types immediately and forwards everything else to BaseRelationshipView. The
 * inherited go, lastViewState and currentUserGender are the state shared with the base class.
 */
package app.relationship.scene

import acceptance.AcceptConfirmation
import android.content.Context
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
import app.relationship.state.RelationshipPresenter
import app.relationship.state.SameGenderState
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import com.zalvara.android.model.relationship.PremiumAccept
import com.zalvara.android.model.relationship.RelationshipEvents
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.relationship.views.BaseRelationshipView

/**
 * Not open, unlike SubscribedRelationshipView, so its state mapping cannot be overridden.
 */
class RelationshipStateView : BaseRelationshipView {


    /**
     * All four arguments pass straight to BaseRelationshipView; actionObserver may be null.
     */
    constructor(context: Context, relationshipViewModel: RelationshipPresenter, currentUserGender: GenderEnum, actionObserver: ActionStateListener<ProfileCardState>?) :
            super(context, relationshipViewModel, currentUserGender, actionObserver)

    /**
     * Both premium-accept events return without calling super, so BaseRelationshipView's own
     * handling of them never runs from this view.
     */
    override fun onEvent(relationshipEvent: RelationshipEvents) {
        when (relationshipEvent) {
            is PremiumAccept -> {
                // Confirms success with fixed arguments straight away; nothing is awaited before
                // the callback fires.
                relationshipEvent.callback.acceptConfirmed(AcceptConfirmation.Success("", false))
            }
            is com.zalvara.android.model.relationship.PrimiumAcceptWithCelebration -> {
                relationshipEvent.callback.acceptConfirmed(AcceptConfirmation.Success("", false))
            }
            else -> {
                // Every other event keeps the base class behaviour.
                super.onEvent(relationshipEvent)
            }
        }
    }

    /**
     * A null state matches no is-branch and falls through to else, so it also leaves the scene
     * unchanged. Branches are tested top to bottom and the first matching type wins, so if one
     * state type extended another, reordering the branches would change the chosen scene.
     */
    override fun onStateChanged(state: MemberConnectState?) {
        // The else branch does nothing, so a state type that is not listed produces no scene change.
        when (state) {

            is NotContactedState -> {
                go(state, AccessTypeBoundInflater())
            }

            is NotContactedPremiumState -> {
                go(state, ChatInvitationStateInflater())
            }

            is MemberContactedState -> {
                go(state, RequestSentStateInflater())
            }

            is MemberContactedPremiumState -> {
                go(state, RequestSentInflater())
            }

            is MemberContactedVipState -> {
                go(state, RequestSentBoundInflater())
            }

            is MemberAcceptedState -> {
                // The flag is evaluated from lastViewState as it stands before this go call, and
                // is true when that value is a ProfileContactedState.
                go(state, AcceptedStartConversationScene(lastViewState is ProfileContactedState))
            }

            is MemberAcceptedVIPState -> {
                go(state, AcceptedConversationScene())
            }

            is ProfileAcceptedState -> {
                go(state, AcceptedConversationInflater())
            }

            is ProfileContactedState -> {
                go(state, AcceptedPremiumScene())
            }

            is MemberCancelledState -> {
                go(state, BoundStateInflater())
            }

            is MemberDeclinedState -> {
                go(state, DeclinedStateInflater())
            }

            is ProfileDeclinedState -> {
                // currentUserGender picks the pronoun; for a FEMALE user the text reads "He
                // Declined your Invitation".
                go(state, DeclinedByGenderScene(currentUserGender))
            }
            is ProfileCancelledState -> {
                go(state, CancelledInvitationScene())
            }
            is SameGenderState -> {
                // SameGenderState gets its text from string resources rather than from a literal.
                go(state, SameGenderConversationScene())
            }
            is MemberHiddenState -> {
                //Hidden Member Details
                go(state, ProfileHiddenStateInflater())
            }

            is MemberBlockedState -> {
                go(state, BlockedMemberConversationScene())
            }
            else -> Unit
        }
    }
}
