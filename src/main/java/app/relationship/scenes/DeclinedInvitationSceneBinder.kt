/*
 * Builds the scene for a declined invitation by inflating a message layout without attaching it to
 * the scene root, then binding the state, the contact-link flag and a two-line text.
 */
package app.relationship.scenes

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R
import app.relationship.state.ProfileDeclinedState
import databinding.SimpleMessageBinding

class DeclinedInvitationSceneBinder(private val isMale: Boolean, private val showContactLink: Boolean) :
    BaseRelationshipView.SceneFinder<ProfileDeclinedState> {

    override fun find(context: Context, viewState: ProfileDeclinedState, sceneRoot: ViewGroup): ViewDataBinding {
        val binding = SimpleMessageBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        // isMale true selects the "she declined" string and false the "he declined" one, so the
        // title names the other member.
        val title = context.getString(
            if (isMale) R.string.she_declined_your_invitation else R.string.he_declined_your_invitation
        )
        val message = "This Member cannot be contacted."
        binding.message = "$title\n$message"
        binding.state = viewState
        binding.showContactLink = showContactLink
        return binding
    }
}
