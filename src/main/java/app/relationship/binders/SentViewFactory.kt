/*
 * Always returns the simple inbox card for a contacted-member state, built from context, sceneRoot
 * and the state alone. It is the same card bucket B gets in AccessViewFactory and
 * ActionViewFactory.
 */
package app.relationship.binders

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.relationship.views.BaseRelationshipView.SceneFinder
import app.relationship.state.MemberContactedState
import foc.FocUseCase

class SentViewFactory(isMale: Boolean, focUsecase: FocUseCase) : SceneFinder<MemberContactedState> {
    override fun find(context: Context, viewState: MemberContactedState, sceneRoot: ViewGroup): ViewDataBinding {
        return InboxCardFactory.createSimpleCard(context, sceneRoot, viewState)
    }
}
