/*
 * Supplies the scene for an undone connect state. Unlike the text-only factories, it sets no text
 * itself and only binds viewState into the inflated profile state layout.
 */
package app.minovik

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberConnectUndoState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import bindings.ProfileStateBinding

class ProfileStateViewFactory : BaseRelationshipView.SceneFinder<MemberConnectUndoState> {

    override fun find(context: Context,
                      viewState: MemberConnectUndoState,
                      sceneRoot: ViewGroup): ViewDataBinding {
        val binding = ProfileStateBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        binding.viewState = viewState
        return binding
    }

}
