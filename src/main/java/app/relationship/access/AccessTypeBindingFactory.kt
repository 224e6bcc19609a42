/*
 * Picks and inflates the data-binding layout for a ProfileAcceptedState. The choice is made in
 * order: access type (FREE_ACCESS or anything else), then isVIP, then the experiment bucket
 * together with the MalePaKey setting. Most leaves inflate a layout directly and set the state as
 * its variable. The bucket-B, non-VIP leaves hand the work to ConnectBindingHelper.
 */
package app.relationship.access

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.ProfileAcceptedState
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import config.AppSettings
import config.EnabledFlag
import config.MalePaKey
import databinding.AccessDefaultBinding
import databinding.AccessDefaultMemberBinding
import databinding.AccessFreeBinding
import databinding.AccessFreeMemberBinding

/**
 * The constructor values stay fixed for the life of the factory, so only viewState and the live
 * MalePaKey setting change what find returns.
 */
class AccessTypeBindingFactory(
    private val allowFreeAccess: Boolean,
    private val whatsappCtaExperiment: ExperimentBucket,
    accessType: Boolean,
    private val showTooltip: Boolean,
    private val allowGalraVo: AppSettings
) : BaseRelationshipView.SceneFinder<ProfileAcceptedState> {

    /**
     * Example: a non-VIP FREE_ACCESS state in bucket B, with the MalePaKey flag not equal to
     * EnabledFlag, passes through the first branch, then the non-VIP side, then the B check, and
     * ends at inflateConnectBinding.
     */
    override fun find(context: Context, viewState: ProfileAcceptedState, sceneRoot: ViewGroup): ViewDataBinding {
        val binding = when(viewState.accessType){
            // Only FREE_ACCESS takes this branch; every other AccessType value falls to the else
            // branch below.
            AccessType.FREE_ACCESS -> {
                if (viewState.isVIP){
                    // Passing false for attachToParent means sceneRoot only supplies layout
                    // params, and the inflated root is not added to it here.
                    AccessFreeMemberBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                        accessFree = viewState
                    }
                }else {
                    // Any bucket other than B keeps the plain free-access layout.
                    if (whatsappCtaExperiment == ExperimentBucket.B) {
                        // The setting is queried on each call rather than stored in the factory.
                        if (allowGalraVo.getConfigFlag(MalePaKey) == EnabledFlag) {
                            ConnectBindingHelper.inflateRequestBinding(context, sceneRoot, allowFreeAccess, showTooltip, viewState)

                        }else {
                            ConnectBindingHelper.inflateConnectBinding(context, sceneRoot, showTooltip, viewState)
                        }
                    } else {
                        AccessFreeBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                            accessFree = viewState
                        }
                    }
                }
            }else -> {
                if (viewState.isVIP) {
                    AccessDefaultMemberBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                        accessDefault = viewState
                    }
                }else {
                    // Here too, bucket B with the flag enabled reaches inflateRequestBinding. The
                    // fallback differs: inflateVipConnectBinding, which also receives
                    // allowFreeAccess.
                    if (whatsappCtaExperiment == ExperimentBucket.B) {
                        if (allowGalraVo.getConfigFlag(MalePaKey) == EnabledFlag) {
                            ConnectBindingHelper.inflateRequestBinding(context, sceneRoot, allowFreeAccess, showTooltip, viewState)

                        }else {
                            ConnectBindingHelper.inflateVipConnectBinding(context, sceneRoot, allowFreeAccess, showTooltip, viewState)
                        }
                    } else {
                        AccessDefaultBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                            accessDefault = viewState
                        }
                    }
                }
            }
        }

        return binding
    }

    /**
     * Adds nothing to the SceneFinder default, so any caching comes from there.
     */
    override fun findCached(context: Context, viewState: ProfileAcceptedState, sceneRoot: ViewGroup): ViewDataBinding? {
        return super.findCached(context, viewState, sceneRoot)
    }
}
