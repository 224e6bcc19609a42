/*
 * Builds the active call-to-action scene for a contacted premium member. The experiment bucket
 * given at construction picks the button text and tap behaviour. find inflates and binds the
 * state, then bindContactCta sets the button directly.
 */
package app.relationship.events

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R
import app.relationship.state.MemberContactedPremiumState
import databinding.CtaBinding

class ContactCtaViewFactory(unused: Boolean, private val viewContactOnCarouselExperiment: ExperimentBucket) : BaseRelationshipView.SceneFinder<MemberContactedPremiumState>
{
    private fun bindContactCta(binding: CtaBinding, viewState: MemberContactedPremiumState)
    {
        // Only bucket B gets the view-contact label, whose tap calls remove() on the state. Every
        // other bucket gets the chat label, whose tap calls hide().
        if (viewContactOnCarouselExperiment == ExperimentBucket.B)
        {
            binding.button.setText(R.string.cta_event_view_contact)
            binding.button.setOnClickListener { onContactClick(viewState, it) }
        }
        else
        {
            binding.button.setText(R.string.zalvara_chat)
            binding.button.setOnClickListener { onChatClick(viewState, it) }
        }
    }

    private fun onContactClick(viewState: MemberContactedPremiumState, view: View)
    {
        viewState.remove()
    }

    private fun onChatClick(viewState: MemberContactedPremiumState, view: View)
    {
        viewState.hide()
    }

    override fun find(
        context: Context,
        viewState: MemberContactedPremiumState,
        sceneRoot: ViewGroup
    ): ViewDataBinding {
        val binding = CtaBinding
            .inflate(LayoutInflater.from(context), sceneRoot, false)

        binding.setViewState(viewState)
        binding.setActive(true)

        // Text and click listener are set on the button view itself, not through a layout
        // variable.
        bindContactCta(binding, viewState)

        return binding
    }
}
