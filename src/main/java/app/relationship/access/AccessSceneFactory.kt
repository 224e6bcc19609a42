/*
 * Chooses and inflates the binding shown for a MemberAcceptedState, acting as the SceneFinder that
 * BaseRelationshipView asks for a scene. The experiment bucket is checked first. Only in bucket B
 * is a config lookup then compared with ConfigVariant. The access type only picks between the two
 * fallback layouts or helpers. Every path inflates without attaching to sceneRoot and hands the
 * binding back to the caller.
 */
package app.relationship.access

import app.relationship.access.ConnectBindingHelper.inflateRequestBinding
import app.relationship.access.ConnectBindingHelper.inflateConnectBinding
import app.relationship.access.ConnectBindingHelper.inflateVipConnectBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import app.relationship.state.MemberAcceptedState
import databinding.AccessBinding
import databinding.FreeAccessBinding
import config.AppSettings
import config.ConfigKeys
import config.ConfigVariant

class AccessSceneFactory(
    private val isMale: Boolean,
    private val whatsappCtaExperiment: ExperimentBucket,
    showTip: Boolean,
    private val animate: Boolean,
    private val allowGalraVo: AppSettings
) : BaseRelationshipView.SceneFinder<MemberAcceptedState> {
    override fun find(
        context: Context,
        viewState: MemberAcceptedState,
        sceneRoot: ViewGroup
    ) = when (viewState.accessType) {
        AccessType.FREE_ACCESS -> {
            if (whatsappCtaExperiment == ExperimentBucket.B) {

                // When this config check matches, FREE_ACCESS and every other access type reach
                // the same inflateRequestBinding call, so the access type has no effect here.
                if (allowGalraVo.getConfig(ConfigKeys) == ConfigVariant) {
                    inflateRequestBinding(context, sceneRoot, isMale, animate, viewState)
                } else {
                    // Example: FREE_ACCESS in bucket B with a non-matching config lands here,
                    // while the same state with any other access type gets
                    // inflateVipConnectBinding, which also receives isMale.
                    inflateConnectBinding(context, sceneRoot, animate, viewState)
                }
            } else {
                FreeAccessBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                    this.viewState = viewState
                }
            }
        }
        else -> {
            if (whatsappCtaExperiment == ExperimentBucket.B) {
                if (allowGalraVo.getConfig(ConfigKeys) == ConfigVariant) {
                    inflateRequestBinding(context, sceneRoot, isMale, animate, viewState)
                } else {
                    inflateVipConnectBinding(context, sceneRoot, isMale, animate, viewState)
                }
            } else {
                AccessBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                    this.viewState = viewState
                }
            }

        }
    }

}
