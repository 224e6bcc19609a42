/*
 * Turns the reason code of a hidden profile into a message and shows it in the blocked-member
 * layout, together with the state and the banner flag.
 */
package app.relationship.binders

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.ProfileHiddenState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import databinding.BlockedMemberBinding

internal class HiddenProfileBinder(
    private val isFemale: Boolean,
    private val reason: String?,
    private val showBanner: Boolean
) : BaseRelationshipView.SceneFinder<ProfileHiddenState> {
    override fun find(context: Context, viewState: ProfileHiddenState, sceneRoot: ViewGroup): ViewDataBinding {
        // The pronoun appears only in the first two messages.
        val pronoun = if (isFemale) "her" else "his"

        // Two reason codes share the kept-hidden message, and a null or unrecognised reason falls
        // to the temporary-hidden default. For example, "profile_deactivated_by_member" with
        // isFemale false gives "Member has deleted his profile."
        val hiddenMessage = when (reason) {
            "deactivation_default_reason", "profile_hidden_by_member" ->
                "Member has decided to keep $pronoun profile hidden. Please check again after a few days."
            "profile_deactivated_by_member" ->
                "Member has deleted $pronoun profile."
            "profile_deactivated_by_system" ->
                "The Profile has been deleted."
            else -> "The Profile has been temporarily hidden. Please check again after a few days."
        }

        return BlockedMemberBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
            setMessage(hiddenMessage)
            setViewState(viewState)
            setShowBanner(showBanner)
        }
    }
}
