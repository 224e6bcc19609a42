/*
 * Routes each relationship state change to a scene factory matched to the state's subtype and
 * hands both to go, inherited from BaseRelationshipView. A new factory is constructed on every
 * change. Gender-aware factories receive isMale, and the member-contacted factory also gets the
 * FocUseCase given to this view.
 */
package app.relationship.access

import android.content.Context
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import foc.FocUseCase
import app.chat.listener.ActionStateListener
import app.chat.listener.ProfileCardState
import app.relationship.state.MemberConnectState
import app.relationship.state.NotContactedState
import app.relationship.state.NotContactedPremiumState
import app.relationship.state.MemberContactedState
import app.relationship.state.MemberContactedPremiumState
import app.relationship.state.RelationshipPresenter

class RelationshipStateView(
    context: Context,
    relationshipViewModel: RelationshipPresenter,
    currentUserGender: GenderEnum,
    private val focUsecase: FocUseCase,
    parentActionListener: ActionStateListener<ProfileCardState>
) : BaseRelationshipView(context, relationshipViewModel, currentUserGender, parentActionListener) {

    /**
     * A null state or any subtype not listed falls into the empty branch, so go is not called.
     */
    override fun onStateChanged(state: MemberConnectState?) {
        when (state) {
            is NotContactedState -> {
                go(state, RecentlyJoinedSceneFactory(isMale))
            }

            is NotContactedPremiumState -> {
                go(state, ProfileSceneFactory())
            }

            is MemberContactedState -> {
                go(state, ProfileAccessViewFactory(isMale, false, focUsecase))
            }

            is MemberContactedPremiumState -> {
                go(state, MembershipBindingFactory(isMale, false))
            }

            else -> Unit
        }


    }


}
