/*
 * Maps each relationship state to a scene finder for the subscribed view, and answers
 * premium-accept events at once; the scene classes it uses inflate subscribed layouts. The
 * constructor delegates to BaseRelationshipView and then runs dependency injection on the
 * instance. onStateChanged picks a finder from the state's type and hands the state and finder to
 * the inherited go. Some finders are configured with currentUserGender or with a flag read from
 * lastViewState. The class is open, so a subclass can override either method to change the
 * mapping.
 */
package app.relationship.scene

import acceptance.AcceptConfirmation
import android.content.Context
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
import app.relationship.state.RelationshipPresenter
import app.relationship.state.SameGenderState
import com.zalvara.android.model.relationship.PremiumAccept
import com.zalvara.android.model.relationship.RelationshipEvents
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.relationship.views.BaseRelationshipView

open class SubscribedRelationshipView : BaseRelationshipView {

    constructor(context: Context, relationshipViewModel: RelationshipPresenter, currentUserGender: GenderEnum, actionObserver: ActionStateListener<ProfileCardState>?) :
            super(context, relationshipViewModel, currentUserGender, actionObserver) {
        // The body runs only after super(...) returns, so injected members are not yet set while
        // BaseRelationshipView's constructor executes.
        Injector.instance.inject(this)
    }

    /**
     * Same handling as RelationshipStateView: the two premium-accept events are confirmed
     * immediately with fixed arguments and never reach super, while all others are forwarded.
     */
    override fun onEvent(relationshipEvent: RelationshipEvents) {
        when (relationshipEvent) {
            is PremiumAccept -> {
                relationshipEvent.callback.acceptConfirmed(AcceptConfirmation.Success("", false))
            }
            is com.zalvara.android.model.relationship.PrimiumAcceptWithCelebration -> {
                relationshipEvent.callback.acceptConfirmed(AcceptConfirmation.Success("", false))
            }
            else -> {
                super.onEvent(relationshipEvent)
            }
        }
    }

    /**
     * A null state matches no branch and lands in else, leaving the scene as it is. Type checks
     * run in order and the first match wins, so the branch order matters if any state type extends
     * another.
     */
    override fun onStateChanged(state: MemberConnectState?) {
        // The else branch does nothing, so a state type not listed here leaves the current scene
        // unchanged.
        when (state) {

            is NotContactedState -> {
                go(state, AccessTypeInflater())
            }

            is NotContactedPremiumState -> {
                go(state, ChatInvitationInflater())
            }

            is MemberContactedState -> {
                // The flag is evaluated from lastViewState before go runs and is true when that
                // value is a NotContactedState; it is passed together with the viewer's gender.
                go(state, GenderInvitationInflater(currentUserGender, lastViewState is NotContactedState))
            }

            is MemberContactedPremiumState -> {
                go(state, InvitationSentInflater())
            }

            is MemberContactedVipState -> {
                go(state, InvitationSentStateInflater())
            }

            is MemberAcceptedState -> {
                // The flag is true only when lastViewState is a ProfileContactedState;
                // AcceptedMemberScene then always shows "Accepted Member. Start Chatting!",
                // whatever the access type.
                go(state, AcceptedMemberScene(lastViewState is ProfileContactedState))
            }

            is MemberAcceptedVIPState -> {
                // VIP acceptance gets the start-chatting text unconditionally.
                go(state, AcceptedStartChattingScene())
            }

            is ProfileAcceptedState -> {
                go(state, AcceptedMemberInflater())
            }

            is MemberCancelledState -> {
                go(state, CancelledInvitationDotScene())
            }

            is ProfileContactedState -> {
                go(state, AcceptedWithPremiumAccessScene())
            }

            is MemberDeclinedState -> {
                go(state, DeclinedInvitationInflater())
            }

            is ProfileDeclinedState -> {
                // Unlike in RelationshipStateView, declined profiles here get a text with no
                // gender in it.
                go(state, DeclinedInvitationScene())
            }

            is ProfileCancelledState -> {
                go(state, CancelledInvitationViewStateScene())
            }
            is SameGenderState -> {
                go(state, SameGenderChatScene())
            }
            is MemberHiddenState -> {
                //Hidden Member Details
                go(state, ProfileHiddenInflater())
            }

            is MemberBlockedState -> {
                go(state, BlockedMemberScene())
            }
            else -> Unit
        }
    }
}
