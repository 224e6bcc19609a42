/*
 * Picks the card for an accepted profile from two inputs: the state's access type and the
 * experiment bucket fixed at construction. Bucket B gets InboxCardFactory's simple card whatever
 * the access type. Other buckets get the free-access layout for FREE_ACCESS and the
 * relationship-request layout for every other access type. Each binding is inflated unattached to
 * sceneRoot.
 */
package app.relationship.binders

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.ProfileAcceptedState
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import databinding.FreeAccessBinding
import databinding.RelationshipRequestBinding

internal class ExperimentCtaBinder(
    private val whatsappCtaExperiment: ExperimentBucket
) : BaseRelationshipView.SceneFinder<ProfileAcceptedState> {
    override fun find(context: Context, viewState: ProfileAcceptedState, sceneRoot: ViewGroup): ViewDataBinding = when (viewState.accessType) {
        AccessType.FREE_ACCESS -> when (whatsappCtaExperiment) {
            // This result matches the bucket B branch under the other access types, so access type
            // only matters outside bucket B.
            ExperimentBucket.B -> InboxCardFactory.createSimpleCard(context, sceneRoot, viewState)
            else -> FreeAccessBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                setViewState(viewState)
                setActions(viewState)
            }
        }
        else -> when (whatsappCtaExperiment) {
            ExperimentBucket.B -> InboxCardFactory.createSimpleCard(context, sceneRoot, viewState)
            else -> RelationshipRequestBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                setViewState(viewState)
                setActions(viewState)
            }
        }
    }
}
