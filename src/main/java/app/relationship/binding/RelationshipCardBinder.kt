/*
 * Picks and fills the card layout for a member-accepted VIP state. FREE_ACCESS gets the
 * free-access card, with its view, access and plan variables all bound to the same state object.
 * Every other access type gets the default card, which also takes primary and secondary state and
 * the WhatsApp flag. Both layouts are inflated without being attached, so the caller adds them to
 * sceneRoot.
 */
package app.relationship.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import app.relationship.state.MemberAcceptedVIPState
import databinding.CardDefaultAccessBinding
import databinding.CardFreeAccessBinding

class RelationshipCardBinder(
    private var enabled: Boolean
): BaseRelationshipView.SceneFinder<MemberAcceptedVIPState> {
    override fun find(
        context: Context,
        viewState: MemberAcceptedVIPState,
        sceneRoot: ViewGroup
    ): ViewDataBinding {
        return when(viewState.accessType) {
            AccessType.FREE_ACCESS -> {
                // Passing sceneRoot with attachToRoot set to false resolves the root layout params
                // against the parent without adding the view to it.
                val binding = CardFreeAccessBinding.inflate(
                    LayoutInflater.from(context), sceneRoot, false
                )
                binding.setViewState(viewState)
                binding.setAccessState(viewState)
                binding.setPlanState(viewState)
                return binding
            }
            else -> {
                val binding = CardDefaultAccessBinding.inflate(
                    LayoutInflater.from(context), sceneRoot, false
                )
                binding.setViewState(viewState)
                binding.setPrimaryState(viewState)
                binding.setSecondaryState(viewState)
                binding.setAccessState(viewState)
                // Only the default card receives the constructor flag; the free-access card never
                // sees it.
                binding.setWhatsappEnabled(enabled)
                return binding
            }
        }
    }
}
