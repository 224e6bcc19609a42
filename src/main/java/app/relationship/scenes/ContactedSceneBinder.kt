package app.relationship.scenes

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.binders.SentViewFactory
import app.relationship.state.MemberContactedState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import foc.FocUseCase

/**
 * Inbox scene of a request the member sent: the sent card of [SentViewFactory], faded in when
 * [showExtra] is set (the request was just sent from this card).
 */
class ContactedSceneBinder(
    isMale: Boolean,
    focUsecase: FocUseCase,
    private val showExtra: Boolean
) : BaseRelationshipView.SceneFinder<MemberContactedState> {

    private val sentViewFactory = SentViewFactory(isMale, focUsecase)

    override fun find(context: Context, viewState: MemberContactedState, sceneRoot: ViewGroup): ViewDataBinding =
        sentViewFactory.find(context, viewState, sceneRoot).also { if (showExtra) fadeInRoot(it) }
}
