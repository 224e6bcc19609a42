package app.relationship.scenes

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.binders.ActionViewFactory
import app.relationship.state.MemberContactedPremiumState
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import foc.FocUseCase

/**
 * Inbox scene of a request a premium member sent: the card of [ActionViewFactory], faded in when
 * [showExtra] is set (the request was just sent from this card).
 */
class ContactedPremiumSceneBinder(
    whatsappCtaExperiment: ExperimentBucket,
    isMale: Boolean,
    focUsecase: FocUseCase,
    private val showExtra: Boolean
) : BaseRelationshipView.SceneFinder<MemberContactedPremiumState> {

    private val actionViewFactory = ActionViewFactory(whatsappCtaExperiment, isMale, focUsecase)

    override fun find(context: Context, viewState: MemberContactedPremiumState, sceneRoot: ViewGroup): ViewDataBinding =
        actionViewFactory.find(context, viewState, sceneRoot).also { if (showExtra) fadeInRoot(it) }
}
