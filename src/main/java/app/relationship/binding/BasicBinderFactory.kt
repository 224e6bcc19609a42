/*
 * Returns a LayoutEmptyBinding for any contacted state. Neither the state nor sceneRoot is read,
 * and nothing is bound to the layout.
 */
package app.relationship.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberContactedState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView.SceneFinder
import databinding.LayoutEmptyBinding

internal class BasicBinderFactory : SceneFinder<MemberContactedState> {

    override fun find(context: Context, viewState: MemberContactedState, sceneRoot: ViewGroup): ViewDataBinding {
        return LayoutEmptyBinding.inflate(LayoutInflater.from(context));
    }

}
