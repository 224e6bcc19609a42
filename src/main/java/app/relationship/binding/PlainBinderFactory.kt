/*
 * Inflates LayoutPlainBinding against sceneRoot without attaching it and binds the hidden-member
 * state. The layout never varies with the state, so each call returns a fresh binding of the same
 * type.
 */
package app.relationship.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberHiddenState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView.SceneFinder
import databinding.LayoutPlainBinding

internal class PlainBinderFactory : SceneFinder<MemberHiddenState> {

    override fun find(
        context: Context,
        viewState: MemberHiddenState,
        sceneRoot: ViewGroup
    ): ViewDataBinding {
        return LayoutPlainBinding
            .inflate(LayoutInflater.from(context), sceneRoot, false)
            .also { binding -> binding.setViewState(viewState) }
    }

}
