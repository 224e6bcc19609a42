/*
 * Returns an empty layout binding for every member-contacted-premium state, ignoring the state,
 * the context's data and sceneRoot.
 */
package app.relationship.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import app.relationship.state.MemberContactedPremiumState
import databinding.LayoutEmptyBinding

class RelationshipPlainBinder: BaseRelationshipView.SceneFinder<MemberContactedPremiumState> {
    override fun find(
        context: Context,
        viewState: MemberContactedPremiumState,
        sceneRoot: ViewGroup
    ): ViewDataBinding {


        // Inflated with no parent, so the layout's root layout params are not resolved against
        // sceneRoot.
        return LayoutEmptyBinding.inflate(
            LayoutInflater.from(context)
        )
    }
}
