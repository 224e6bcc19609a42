/*
 * Builds the connect scene for an ordinary not-contacted state and chooses the layout by access
 * type. Recently joined members get RecentlyJoinedConnectBinding, and every other access type gets
 * the same ConnectCardBinding used for premium members. Both branches bind the state and attach an
 * identical click callback.
 */
package app.minovik

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.NotContactedState
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.zalvara.android.utils.SoundUtils
import com.telishaadi.android.R
import databinding.ConnectCardBinding
import databinding.RecentlyJoinedConnectBinding

class ConnectStateViewFactory : BaseRelationshipView.SceneFinder<NotContactedState> {
    override fun find(context: Context, viewState: NotContactedState, sceneRoot: ViewGroup): ViewDataBinding {

        // This is an equality test against one enum value, so any other value, including null if
        // accessType is nullable, takes the else branch.
        if (viewState.accessType == AccessType.RECENTLY_JOINED) {
            val binding = RecentlyJoinedConnectBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                setViewState(viewState)
                clickListener = object : ActionCallback {
                    // Runs on tap: SoundUtils is built with the connect sound before
                    // viewState.connect(), so the sound setup happens ahead of whatever connect
                    // triggers.
                    override fun run() {
                        SoundUtils(context, R.raw.connect_button_sound)
                        viewState.connect()
                    }
                }
            }

            return binding
        } else {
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

}
