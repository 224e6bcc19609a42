/*
 * Builds the scene for a profile-declined state by inflating EventMessageBinding unattached to
 * sceneRoot and filling message with the declined string, whose single format argument comes from
 * PreferenceManager.getHeSheUpperCasePartner(context).
 */
package app.minovik

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.ProfileDeclinedState
import com.zalvara.android.data.preference.PreferenceManager
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R
import databinding.EventMessageBinding

class EventDeclinedViewFactory(isMale: Boolean) : BaseRelationshipView.SceneFinder<ProfileDeclinedState> {
    override fun find(context: Context, viewState: ProfileDeclinedState, sceneRoot: ViewGroup): ViewDataBinding {
        val binding = EventMessageBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
            // The text depends only on the context's preferences, not on viewState, so every
            // declined state produces the same message for a given context.
            message = context.getString(R.string.carousel_event_profile_declined, PreferenceManager.getHeSheUpperCasePartner(context))
        }
        return binding
    }
}
