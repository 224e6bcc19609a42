/*
 * Chooses the card for a VIP accepted state by its access type. FREE_ACCESS gets the plain inbox
 * card, and any other access type gets the member card, which also receives the male flag.
 */
package app.relationship.binders

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.ui.relationship.views.BaseRelationshipView.SceneFinder
import app.relationship.state.MemberAcceptedVIPState

class ContactViewFactory(private val male: Boolean) : SceneFinder<MemberAcceptedVIPState> {
    override fun find(context: Context, viewState: MemberAcceptedVIPState, sceneRoot: ViewGroup): ViewDataBinding {
        return when (viewState.accessType) {

            AccessType.FREE_ACCESS -> {
                InboxCardFactory.createPlainCard(context, sceneRoot, viewState)
            }

            else -> {
                // The male flag reaches only this branch; createPlainCard takes no such argument.
                InboxCardFactory.createMemberCard(context, sceneRoot, viewState,male)
            }
        }
    }
}
