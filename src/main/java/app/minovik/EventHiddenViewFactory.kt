/*
 * Builds the scene for a profile-hidden state: EventMessageBinding is inflated without attaching
 * to sceneRoot and its message is formatted from the hidden string.
 */
package app.minovik

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.ProfileHiddenState
import com.zalvara.android.data.preference.PreferenceManager
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R
import databinding.EventMessageBinding

class EventHiddenViewFactory(isMale: Boolean) : BaseRelationshipView.SceneFinder<ProfileHiddenState> {
    override fun find(context: Context, viewState: ProfileHiddenState, sceneRoot: ViewGroup): ViewDataBinding {
        val binding = EventMessageBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
            // Two format arguments are passed in order, first getHeSheUpperCasePartner and then
            // getHisHerPartner, so the resource's placeholders must expect them in that order.
            message = context.getString(R.string.carousel_event_profile_hidden, PreferenceManager.getHeSheUpperCasePartner(context), PreferenceManager.getHisHerPartner(context))
        }
        return binding
    }
}
