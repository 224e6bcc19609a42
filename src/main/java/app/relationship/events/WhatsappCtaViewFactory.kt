/*
 * Builds the call-to-action scene for a contacted member, marked inactive. Two experiment buckets
 * decide the button. whatsappExperiment gates the whole choice, and only under its bucket B does
 * bindCta consult the view-contact bucket.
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
import app.relationship.state.MemberContactedState
import databinding.CtaBinding

class WhatsappCtaViewFactory(val whatsappExperiment: ExperimentBucket, private val viewContactOnCarouselExperiment: ExperimentBucket) : BaseRelationshipView.SceneFinder<MemberContactedState>
{
    private fun bindCta(binding: CtaBinding, viewState: MemberContactedState)
    {
        // Bucket B shows the view-contact label and calls remove() on tap. Any other bucket shows
        // the chat label and calls hide().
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

    private fun onContactClick(viewState: MemberContactedState, view: View)
    {
        viewState.remove()
    }

    private fun onChatClick(viewState: MemberContactedState, view: View)
    {
        viewState.hide()
    }

    override fun find(
        context: Context,
        viewState: MemberContactedState,
        sceneRoot: ViewGroup
    ): ViewDataBinding {
        val binding = CtaBinding
            .inflate(LayoutInflater.from(context), sceneRoot, false)

        binding.setViewState(viewState)
        // The active flag is false here, whereas the premium contacted factory sets it to true.
        binding.setActive(false)
        // Example: whatsapp B with view-contact B gives the view-contact label calling remove().
        // Whatsapp B with any other view-contact bucket gives the chat label calling hide(). Any
        // non-B whatsapp bucket gives the write-message label, with no listener set here.
        if (whatsappExperiment == ExperimentBucket.B)
        {
            bindCta(binding, viewState)
        }
        else
        {
            binding.button.setText(R.string.cta_event_write_message)
        }

        return binding
    }
}
