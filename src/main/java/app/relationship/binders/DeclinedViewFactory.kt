/*
 * Chooses the card for a contacted-VIP state by one flag. Premium users get the plain inbox card,
 * and everyone else gets the member card built with the male flag.
 */
package app.relationship.binders

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.relationship.views.BaseRelationshipView.SceneFinder
import app.relationship.state.MemberContactedVipState
import foc.FocUseCase

class DeclinedViewFactory(private val male: Boolean, focUsecase: FocUseCase) : SceneFinder<MemberContactedVipState> {
    override fun find(context: Context, viewState: MemberContactedVipState, sceneRoot: ViewGroup): ViewDataBinding {
        // isPremiumUser is the only input to the choice; for example, false yields
        // createMemberCard(context, sceneRoot, viewState, male).
        return if (viewState.isPremiumUser)
            InboxCardFactory.createPlainCard(context, sceneRoot, viewState)
        else
            InboxCardFactory.createMemberCard(context, sceneRoot, viewState, male)
    }
}
