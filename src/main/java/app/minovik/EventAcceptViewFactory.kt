/*
 * Builds the scene shown when the profile has contacted the member: it inflates
 * EventAcceptBinding, unattached to sceneRoot, fills its message from a string resource and binds
 * the state.
 */
package app.minovik

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.relationship.state.ProfileContactedState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R
import databinding.EventAcceptBinding

class EventAcceptViewFactory : BaseRelationshipView.SceneFinder<ProfileContactedState> {
    /**
     * Returns the concrete EventAcceptBinding rather than ViewDataBinding like the other
     * factories, so direct callers get typed access to its fields.
     */
    override fun find(context: Context, viewState: ProfileContactedState, sceneRoot: ViewGroup): EventAcceptBinding {
        val binding = EventAcceptBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
            message = context.getString(R.string.carousel_cta_event_accept)
            setViewState(viewState)
        }
        return binding
    }
}
