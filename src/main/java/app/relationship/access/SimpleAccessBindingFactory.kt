/*
 * Inflates the binding for a ProfileContactedState. VIP states get the member layout whatever
 * their access type. Other states get the free-access or the default layout, chosen by accessType.
 * Each binding receives the state as simpleState.
 */
package app.relationship.access

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.ProfileContactedState
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import databinding.SimpleDefaultBinding
import databinding.SimpleFreeAccessBinding
import databinding.SimpleMemberBinding

class SimpleAccessBindingFactory(
    shouldUseWhatsappCta: Boolean
) : BaseRelationshipView.SceneFinder<ProfileContactedState> {

    override fun find(context: Context, viewState: ProfileContactedState, sceneRoot: ViewGroup): ViewDataBinding {
        // isVIP is checked first, so accessType only matters for non-VIP states. For example, a
        // VIP state with FREE_ACCESS still gets SimpleMemberBinding.
        return if (viewState.isVIP) {
            // attachToParent is false, so sceneRoot only supplies layout params and the view is
            // left unattached for the caller.
            SimpleMemberBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                simpleState = viewState
            }
        } else {
            when (viewState.accessType) {
                AccessType.FREE_ACCESS -> {
                    SimpleFreeAccessBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                        simpleState = viewState
                    }
                }
                else -> {
                    // Every access type other than FREE_ACCESS lands here.
                    SimpleDefaultBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                        simpleState = viewState
                    }
                }
            }
        }
    }

    /**
     * Adds nothing to the SceneFinder default, so any caching comes from there.
     */
    override fun findCached(context: Context, viewState: ProfileContactedState, sceneRoot: ViewGroup): ViewDataBinding? {
        return super.findCached(context, viewState, sceneRoot)
    }
}
