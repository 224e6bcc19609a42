/*
 * Chooses the card binding for an accepted-member state. Experiment bucket B always gets the
 * simple inbox card. Any other bucket inflates the free-access layout for FREE_ACCESS and the
 * relationship-request layout for every other access type. Both inflated layouts receive the same
 * state object as their view state and their action state.
 */
package app.relationship.binders

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.ui.relationship.views.BaseRelationshipView.SceneFinder
import app.relationship.state.MemberAcceptedState
import databinding.FreeAccessBinding
import databinding.RelationshipRequestBinding

class AccessViewFactory(private val whatsappCtaExperiment: ExperimentBucket) : SceneFinder<MemberAcceptedState> {
    override fun find(context: Context, viewState: MemberAcceptedState, sceneRoot: ViewGroup): ViewDataBinding {
        return when (viewState.accessType) {

            AccessType.FREE_ACCESS -> {
                // The bucket B test is repeated in both branches, so in bucket B the access type
                // makes no difference to the result.
                if(whatsappCtaExperiment == ExperimentBucket.B)
                    InboxCardFactory.createSimpleCard(context, sceneRoot, viewState)
                else {
                    // Passing false as attachToRoot gives the layout sceneRoot's parameters
                    // without adding it to sceneRoot; the caller places the returned binding.
                    FreeAccessBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                        .apply { setViewState(viewState) }
                        .apply { setActionState(viewState) }
                }
            }

            else -> {
                if(whatsappCtaExperiment == ExperimentBucket.B)
                    InboxCardFactory.createSimpleCard(context, sceneRoot, viewState)
                else{
                    RelationshipRequestBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                        .apply { setViewState(viewState) }
                        .apply { setActionState(viewState) }
                }
            }
        }
    }
}
