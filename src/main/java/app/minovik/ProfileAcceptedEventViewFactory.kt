/*
 * Builds the scene for a profile-accepted state by inflating EventMessageBinding, unattached, and
 * setting message to the accepted-by-profile string with getHeSheUpperCasePartner(context) as its
 * format argument.
 */
package app.minovik

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.ProfileAcceptedState
import com.zalvara.android.data.preference.PreferenceManager
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R
import databinding.EventMessageBinding

class ProfileAcceptedEventViewFactory : BaseRelationshipView.SceneFinder<ProfileAcceptedState> {
    override fun find(context: Context, viewState: ProfileAcceptedState, sceneRoot: ViewGroup): ViewDataBinding {
        val binding = EventMessageBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
            // As in the other factories built on EventMessageBinding, only message is set, and no
            // state or click callback is bound.
            message = context.getString(R.string.carousel_cta_event_accepted_by_profile, PreferenceManager.getHeSheUpperCasePartner(context))
        }
        return binding
    }
}
