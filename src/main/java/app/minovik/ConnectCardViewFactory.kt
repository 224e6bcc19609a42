/*
 * Builds the connect card for a premium not-contacted state: find inflates ConnectCardBinding,
 * binds the state and wires a click callback that constructs SoundUtils with the connect sound and
 * then calls connect on the state.
 */
package app.minovik

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.NotContactedPremiumState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.zalvara.android.utils.SoundUtils
import com.telishaadi.android.R
import databinding.ConnectCardBinding

class ConnectCardViewFactory : BaseRelationshipView.SceneFinder<NotContactedPremiumState> {
    override fun find(context: Context, viewState: NotContactedPremiumState, sceneRoot: ViewGroup): ViewDataBinding {
        // attachToRoot is false, so sceneRoot only supplies layout params and the caller is left
        // to add the returned binding's view.
        val binding = ConnectCardBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
            setViewState(viewState)
            clickListener = object : ActionCallback {
                override fun run() {
                    SoundUtils(context, R.raw.connect_button_sound)
                    viewState.connect()
                }
            }
        }
        return binding
    }
}
