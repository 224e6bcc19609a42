/*
 * Picks a scene factory for each relationship state the premium carousel card receives and hands
 * the state to it through go. The factories of the two not-contacted states share the card's
 * animLock. The contacted, blocked and declined factories get the gender from isMale() or the
 * experiment buckets given at construction, and the other factories take no arguments.
 */
package app.relationship.events

import android.content.Context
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
import app.relationship.state.RelationshipPresenter
import app.relationship.state.SameGenderState
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.views.BaseRelationshipView

/**
 * The call-to-action area of a premium carousel card: picks the carousel scene for each relationship
 * state. The connect buttons hold [animLock] while they animate, so the card does not re-render
 * under them.
 */
class CtaScene(
    context: Context,
    relationshipViewModel: RelationshipPresenter,
    currentUserGender: GenderEnum,
    private val animLock: AnimationLock,
    private val whatsappExperiment: ExperimentBucket,
    private val viewContactOnCarouselExperiment: ExperimentBucket,
    parentActionListener: ActionStateListener<ProfileCardState>
) : BaseRelationshipView(context, relationshipViewModel, currentUserGender, parentActionListener) {

    /**
     * A null state, or any type not listed, reaches else and renders nothing new. Branches are
     * tested in order, so if one state type extends another, the earlier branch takes it.
     */
    override fun onStateChanged(state: MemberConnectState?) {
        // For example, a MemberContactedState gets WhatsappCtaViewFactory with both experiment
        // buckets, while a MemberContactedPremiumState gets ContactCtaViewFactory with isMale()
        // and only the view-contact bucket.
        when (state) {
            is NotContactedState -> state.go(ConnectNowButtonFactory(animLock))
            is NotContactedPremiumState -> state.go(ConnectNowViewFactory(animLock))
            is MemberContactedState -> state.go(WhatsappCtaViewFactory(whatsappExperiment, viewContactOnCarouselExperiment))
            is MemberContactedPremiumState -> state.go(ContactCtaViewFactory(isMale(), viewContactOnCarouselExperiment))
            is MemberContactedVipState -> state.go(SimpleViewFactory())
            is MemberAcceptedState -> state.go(ActiveMemberViewFactory())
            is MemberAcceptedVIPState -> state.go(ActiveProfileViewFactory())
            is MemberBlockedState -> state.go(BlockedMemberViewFactory(isMale()))
            is MemberCancelledState -> state.go(CancelledMemberViewFactory())
            is MemberDeclinedState -> state.go(DeclinedMemberViewFactory(isMale()))
            is MemberHiddenState -> state.go(HiddenMemberViewFactory())
            is SameGenderState -> state.go(SameGenderViewFactory())
            else -> Unit
        }
    }
}
