/*
 * Inflates LayoutSimpleBinding against sceneRoot without attaching it and binds the
 * declined-member state. The enabled argument is not read, so every call returns a fresh binding
 * of this one layout.
 */
package app.relationship.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberDeclinedState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView.SceneFinder
import databinding.LayoutSimpleBinding

internal class SimpleBinderFactory(enabled: Boolean) : SceneFinder<MemberDeclinedState> {

    override fun find(context: Context, viewState: MemberDeclinedState, sceneRoot: ViewGroup): ViewDataBinding {
        return LayoutSimpleBinding
            .inflate(LayoutInflater.from(context), sceneRoot, false)
            .also { binding -> binding.setViewState(viewState) }
    }

}
