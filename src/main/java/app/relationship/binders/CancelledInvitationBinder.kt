/*
 * Builds the blocked-member card for a profile whose invitation was cancelled, choosing a gendered
 * sentence and passing it into the layout with the state and the banner flag.
 */
package app.relationship.binders

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.ProfileCancelledState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import databinding.BlockedMemberBinding

internal class CancelledInvitationBinder(
    private val isFemale: Boolean,
    private val showBanner: Boolean
) : BaseRelationshipView.SceneFinder<ProfileCancelledState> {

    override fun find(
        context: Context,
        viewState: ProfileCancelledState,
        sceneRoot: ViewGroup
    ): ViewDataBinding {
        // With isFemale true the message is "She Cancelled her Invitation.", then a newline, then
        // the fixed cannot-be-contacted sentence; with false it uses "He" and "his".
        val description = if (isFemale) {
            "She Cancelled her Invitation."
        } else {
            "He Cancelled his Invitation."
        } + "\nThis member cannot be contacted."
        return BlockedMemberBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
            setMessage(description)
            setViewState(viewState)
            setShowBanner(showBanner)
        }
    }
}
