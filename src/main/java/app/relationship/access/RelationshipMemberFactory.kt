/*
 * Picks the layout for a premium or VIP contacted-member card: when canRemind is true the premium
 * layout is inflated, otherwise the standard member layout. Both get state, flags and actions
 * bound; only the standard one also binds a title and the gender from isMale.
 */
package app.relationship.access

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import app.relationship.state.MemberContactedPremiumVipState
import databinding.MemberPremiumBinding
import databinding.MemberBinding

class RelationshipMemberFactory(private val male: Boolean) :
    BaseRelationshipView.SceneFinder<MemberContactedPremiumVipState> {

    val isMale: Boolean
        get() = male


    override fun find(
        context: Context,
        viewState: MemberContactedPremiumVipState,
        sceneRoot: ViewGroup
    ): ViewDataBinding {
        return when {
            viewState.canRemind -> {
                MemberPremiumBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
                    .apply {
                        bind(viewState)
                        bindFlags(viewState)
                        bindActions(viewState)
                    }
            }

            else -> {
                MemberBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                    bind(viewState)
                    bindFlags(viewState)
                    bindActions(viewState)
                    bindTitle(viewState)
                    // Gender comes from the constructor's male flag through isMale.
                    bindState(isMale)
                }
            }
        }

    }

    override fun findCached(
        context: Context,
        viewState: MemberContactedPremiumVipState,
        group: ViewGroup
    ): ViewDataBinding? {
        // Delegates to the SceneFinder default, adding no caching of its own.
        return super.findCached(context, viewState, group)
    }

}
