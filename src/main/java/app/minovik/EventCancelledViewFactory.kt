/*
 * Builds a text-only scene for a profile-cancelled state: it inflates EventMessageBinding without
 * attaching it and sets message from a string resource formatted with
 * PreferenceManager.getHeSheUpperCasePartner(context).
 */
package app.minovik

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.ProfileCancelledState
import com.zalvara.android.data.preference.PreferenceManager
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R
import databinding.EventMessageBinding

class EventCancelledViewFactory(isMale: Boolean) : BaseRelationshipView.SceneFinder<ProfileCancelledState> {
    override fun find(context: Context, viewState: ProfileCancelledState, sceneRoot: ViewGroup): ViewDataBinding {
        val binding = EventMessageBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
            // Only message is set; unlike the connect factories, neither the state nor a click
            // callback is bound, so nothing in this scene reacts to taps.
            message = context.getString(R.string.carousel_event_profile_cancelled, PreferenceManager.getHeSheUpperCasePartner(context))
        }
        return binding
    }
}
