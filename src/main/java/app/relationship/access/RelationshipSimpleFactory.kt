/*
 * Selects the layout for an already-contacted card. isVip is tested before the access type, so a
 * VIP always gets ContactedVipBinding even under FREE_ACCESS; non-VIPs get the free-access layout
 * for FREE_ACCESS and the generic contacted layout for any other type. Each layout binds the state
 * once and is returned with no extra wiring.
 */
package app.relationship.access

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import app.relationship.state.ContactedState
import databinding.ContactedVipBinding
import databinding.FreeAccessContactedBinding
import databinding.ContactedBinding

class RelationshipSimpleFactory(male: Boolean) :
    BaseRelationshipView.SceneFinder<ContactedState> {

    override fun find(
        context: Context,
        viewState: ContactedState,
        sceneRoot: ViewGroup
    ): ViewDataBinding {

        return when {
            viewState.isVip -> {
                ContactedVipBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                    bind(viewState)
                }
            }

            else -> {
                // Example: isVip false and accessType FREE_ACCESS returns
                // FreeAccessContactedBinding; any other access type falls to ContactedBinding.
                when (viewState.accessType) {

                    AccessType.FREE_ACCESS -> {
                        FreeAccessContactedBinding.inflate(
                            LayoutInflater.from(context),
                            sceneRoot,
                            false
                        )
                            .apply {
                                bind(viewState)
                            }
                    }

                    else -> {
                        ContactedBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                            .apply {
                                bind(viewState)
                            }
                    }
                }
            }
        }

    }

    override fun findCached(
        context: Context,
        viewState: ContactedState,
        group: ViewGroup
    ): ViewDataBinding? {
        // Uses the inherited SceneFinder lookup unchanged.
        return super.findCached(context, viewState, group)
    }

}
