/*
 * Builds the blocked-member card for a declined invitation. The gendered first sentence comes from
 * string resources, and the second sentence is fixed text.
 */
package app.relationship.binders

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.ProfileDeclinedState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R
import databinding.BlockedMemberBinding

internal class DeclinedInvitationBinder(
    private val isFemale: Boolean,
    private val showBanner: Boolean
) : BaseRelationshipView.SceneFinder<ProfileDeclinedState> {

    override fun find(context: Context, viewState: ProfileDeclinedState, sceneRoot: ViewGroup): ViewDataBinding {
        // The if picks only a resource id; let then resolves it through context.getString, and the
        // newline and second sentence are appended to the resolved text.
        val description = if (isFemale) {
            R.string.she_declined_your_invitation
        } else {
            R.string.he_declined_your_invitation
        }.let(context::getString) + "\nThis member cannot be contacted."

        // Uses the same blocked-member layout as the cancelled and hidden binders, inflated
        // without attaching to sceneRoot.
        return BlockedMemberBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
            setMessage(description)
            setViewState(viewState)
            setShowBanner(showBanner)
        }
    }
}
