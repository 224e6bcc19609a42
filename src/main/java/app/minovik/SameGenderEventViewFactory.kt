/*
 * Builds the scene for a same-gender state: it inflates EventMessageBinding without attaching it
 * to sceneRoot and sets a fixed message.
 */
package app.minovik

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.SameGenderState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R
import databinding.EventMessageBinding

class SameGenderEventViewFactory : BaseRelationshipView.SceneFinder<SameGenderState> {
    override fun find(context: Context, viewState: SameGenderState, sceneRoot: ViewGroup): ViewDataBinding {
        val binding = EventMessageBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
            // The string takes no format arguments and reads no preferences, so this scene's text
            // does not vary with the partner or the state.
            message = context.getString(R.string.carousel_event_same_gender)
        }
        return binding
    }
}
