/*
 * Builds the scene for a cancelled request by inflating a message layout without attaching it to
 * the scene root, then binding the state, the contact-link flag and a two-line text.
 */
package app.relationship.scenes

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R
import app.relationship.state.ProfileCancelledState
import databinding.SimpleMessageBinding

class CancelledRequestSceneBinder(private val isMale: Boolean, private val showContactLink: Boolean) :
    BaseRelationshipView.SceneFinder<ProfileCancelledState> {

    override fun find(context: Context, viewState: ProfileCancelledState, sceneRoot: ViewGroup): ViewDataBinding {
        val binding = SimpleMessageBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        // The title speaks of the other member: isMale true picks the "she" string and false the
        // "he" string, and a newline joins it to the fixed message.
        val title = context.getString(
            if (isMale) R.string.she_cancelled_her_request else R.string.he_cancelled_his_request
        )
        val message = context.getString(R.string.member_cannot_be_contacted)
        binding.message = "$title\n$message"
        binding.state = viewState
        binding.showContactLink = showContactLink
        return binding
    }
}
