/*
 * Chooses the call-to-action binding for a member-accepted state. In experiment bucket B, the
 * ALLOW_MALE_PA config flag routes the work to TooltipHelper. Enabled gives the WhatsApp CTA;
 * otherwise free access gets the tip-only CTA and other access types get the combined CTA. Any
 * other bucket inflates the local free-access or default CTA layout and binds only the view state.
 */
package app.relationship.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import config.AppSettings
import config.ConfigFlag
import config.ConfigKeys
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import app.relationship.state.MemberAcceptedState
import databinding.DefaultAccessCtaBinding
import databinding.FreeAccessCtaBinding

class RelationshipCtaBinderFactory(
    private val whatsappEnabled: Boolean,
    private val whatsappCtaExperiment: ExperimentBucket,
    private val tipEnabled: Boolean,
    private val allowGalraVo: AppSettings
): BaseRelationshipView.SceneFinder<MemberAcceptedState> {

    override fun find(
        context: Context,
        viewState: MemberAcceptedState,
        sceneRoot: ViewGroup
    ): ViewDataBinding {
        return when(viewState.accessType) {
            AccessType.FREE_ACCESS -> {
                if (whatsappCtaExperiment == ExperimentBucket.B) {
                    // Example: bucket B with the flag ENABLED returns the WhatsApp CTA whatever
                    // the access type. The same state in bucket A reaches the FreeAccessCtaBinding
                    // below.
                    return if (allowGalraVo.get(ConfigKeys.ALLOW_MALE_PA) == ConfigFlag.ENABLED) {
                        TooltipHelper.bindWhatsappCta(context, sceneRoot, whatsappEnabled, tipEnabled, viewState)
                    } else {
                        // The free-access fallback passes only tipEnabled, so whatsappEnabled has
                        // no effect on this path.
                        TooltipHelper.bindTipCta(context, sceneRoot, tipEnabled, viewState)
                    }
                }
                // Reached only when the bucket is not B, because both B branches return early.
                val binding = FreeAccessCtaBinding.inflate(
                    LayoutInflater.from(context), sceneRoot, false
                )
                binding.setViewState(viewState)
                return binding
            }
            else -> {
                if(whatsappCtaExperiment == ExperimentBucket.B) {
                    return if (allowGalraVo.get(ConfigKeys.ALLOW_MALE_PA) == ConfigFlag.ENABLED) {
                        TooltipHelper.bindWhatsappCta(context, sceneRoot, whatsappEnabled, tipEnabled, viewState)
                    } else {
                        // Unlike the free-access fallback, this one also passes whatsappEnabled,
                        // so the combined CTA can show WhatsApp even when the config flag is off.
                        TooltipHelper.bindCta(context, sceneRoot, whatsappEnabled, tipEnabled, viewState)
                    }
                }

                val binding = DefaultAccessCtaBinding.inflate(
                    LayoutInflater.from(context), sceneRoot, false
                )
                binding.setViewState(viewState)
                return binding
            }
        }
    }

}
