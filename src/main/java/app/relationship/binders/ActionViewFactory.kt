package app.relationship.binders

import com.zalvara.android.ui.relationship.AccessType
import android.content.Context
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.views.BaseRelationshipView.SceneFinder
import app.relationship.state.MemberContactedPremiumState
import foc.FocUseCase

class ActionViewFactory(private val whatsappCtaExperiment: ExperimentBucket, private val male: Boolean,
                        private val focUsecase: FocUseCase) : SceneFinder<MemberContactedPremiumState> {
    override fun find(context: Context, viewState: MemberContactedPremiumState, sceneRoot: ViewGroup): ViewDataBinding {
        // Bucket B always gets the simple card. Otherwise viewState fills two inputs of the member
        // card, with false and the default access type fixed.
        return if(whatsappCtaExperiment == ExperimentBucket.B)
            InboxCardFactory.createSimpleCard(context, sceneRoot, viewState)
        else{
            InboxCardFactory.bindMemberCard(context, sceneRoot, viewState.canRemind,
                viewState, viewState, false, male,focUsecase, AccessType.DEFAULT)
        }

    }
}
