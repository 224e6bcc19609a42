/*
 * Picks the scene for a relationship card. The base view reports each relationship state to
 * onStateChanged, which matches the state's concrete type. It then hands the state, together with
 * a freshly built scene factory, to go, which is inherited from BaseRelationshipView. Each
 * factory's find inflates the matching layout binding for that state. The context, presenter,
 * current user's gender and action listener go straight to the base class, while the two
 * experiment buckets are kept here only to configure the factories for the two contacted states.
 */
package app.minovik

import android.content.Context
import app.relationship.state.MemberAcceptedState
import app.relationship.state.MemberAcceptedVIPState
import app.relationship.state.MemberConnectState
import app.relationship.state.MemberConnectUndoState
import app.relationship.state.MemberBlockedState
import app.relationship.state.MemberCancelledState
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
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.views.BaseRelationshipView

/**
 * actionObserver may be null and is passed unchanged to the base class, together with context,
 * relationshipViewModel and currentUserGender.
 */
class CarouselSceneRouter(
    context: Context,
    relationshipViewModel: RelationshipPresenter,
    currentUserGender: GenderEnum,
    private val whatsappExperiment: ExperimentBucket,
    private val viewContactOnCarouselExperiment: ExperimentBucket,
    actionObserver: ActionStateListener<ProfileCardState>?
) : BaseRelationshipView(context, relationshipViewModel, currentUserGender, actionObserver) {

    /**
     * A null state, or any state type not listed below, falls to the else branch and does nothing
     * here, since go is not called.
     */
    override fun onStateChanged(state: MemberConnectState?) {
        // Kotlin tests these branches top to bottom and takes the first is-match, so if one state
        // class extends another listed earlier, the later branch never runs; keep a subtype above
        // its supertype when adding cases. A new factory instance is created on every state
        // change, and isMale, read from the base class, goes only to the factories that take it as
        // a constructor argument.
        when (state) {
            is NotContactedState -> go(
                state,
                ConnectStateViewFactory()
            )
            is NotContactedPremiumState -> go(
                state,
                ConnectCardViewFactory()
            )

            is MemberContactedState -> go(
                state,
                ExperimentCtaViewFactory(whatsappExperiment, viewContactOnCarouselExperiment)
            )
            is MemberContactedPremiumState -> go(
                state,
                MatchCtaViewFactory(isMale, whatsappExperiment, viewContactOnCarouselExperiment)
            )
            is MemberContactedVipState -> go(
                state,
                InvitationSentViewFactory()
            )
            is MemberCancelledState -> go(
                state,
                MemberCanceledViewFactory()
            )
            is ProfileContactedState -> go(
                state,
                EventAcceptViewFactory()
            )
            is MemberDeclinedState -> go(
                state,
                MemberDeclinedViewFactory(isMale)
            )
            is MemberAcceptedState -> go(
                state,
                EventAcceptedViewFactory()
            )
            is ProfileAcceptedState -> go(
                state,
                ProfileAcceptedEventViewFactory()
            )
            is ProfileDeclinedState -> go(
                state,
                EventDeclinedViewFactory(isMale)
            )
            is MemberBlockedState -> go(
                state,
                MemberBlockedViewFactory(isMale)
            )
            is MemberHiddenState -> go(
                state,
                MemberHiddenViewFactory()
            )
            is ProfileCancelledState -> go(
                state,
                EventCancelledViewFactory(isMale)
            )
            is SameGenderState -> go(
                state,
                SameGenderEventViewFactory()
            )
            is MemberAcceptedVIPState -> go(
                state,
                EventAcceptedAltViewFactory()
            )
            is ProfileHiddenState -> go(
                state,
                EventHiddenViewFactory(isMale)
            )
            is MemberConnectUndoState -> go(
                state,
                ProfileStateViewFactory()
            )
            else -> Unit
        }
    }
}
