package binding

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.access.AccessTypeBindingFactory
import app.relationship.state.ProfileAcceptedState
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import config.AppSettings

/**
 * Scene of a profile that accepted the member: the access-type layouts, where male viewers may get
 * free access and an upgrade transition shows the tooltip.
 */
class RelationshipAcceptedBinder(
    isMale: Boolean,
    whatsappCtaExperiment: ExperimentBucket,
    isUpgradeTransition: Boolean,
    allowGalraVo: AppSettings
) : BaseRelationshipView.SceneFinder<ProfileAcceptedState> {

    private val finder = AccessTypeBindingFactory(
        isMale,
        whatsappCtaExperiment,
        isUpgradeTransition,
        isUpgradeTransition,
        allowGalraVo
    )

    override fun find(context: Context, viewState: ProfileAcceptedState, sceneRoot: ViewGroup): ViewDataBinding =
        finder.find(context, viewState, sceneRoot)
}
