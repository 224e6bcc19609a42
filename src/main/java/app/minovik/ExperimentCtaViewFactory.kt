/*
 * Builds the call-to-action scene for a member-contacted state, with text and click handling
 * chosen by the two experiment buckets passed to the constructor. find inflates the match CTA
 * layout, binds the state and sets enabled to false. Bucket B of whatsappExperiment hands off to
 * bindCta, which picks the view-contact or the chat action by the second bucket; any other bucket
 * sets only the write-message text and attaches no listener.
 */
package app.minovik

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberContactedState
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R
import bindings.MatchCtaBinding

class ExperimentCtaViewFactory(private val whatsappExperiment: ExperimentBucket, private val viewContactOnCarouselExperiment: ExperimentBucket) : BaseRelationshipView.SceneFinder<MemberContactedState> {

    /**
     * Only reached when whatsappExperiment is B. Each branch sets the label and the click listener
     * together, so the text shown always matches the action taken on the view state.
     */
    private fun bindCta(binding: MatchCtaBinding, viewState: MemberContactedState) {
        if (viewContactOnCarouselExperiment == ExperimentBucket.B) {
            binding.ctaText.setText(R.string.cta_event_view_contact)
            binding.ctaButton.setOnClickListener { onViewContactClick(viewState, it) }
        } else {
            binding.ctaText.setText(R.string.zalvara_chat)
            binding.ctaButton.setOnClickListener { onZalvaraChatClick(viewState, it) }
        }
    }

    private fun onViewContactClick(viewState: MemberContactedState, view: View) {
        viewState.remove()
    }

    private fun onZalvaraChatClick(viewState: MemberContactedState, view: View) {
        viewState.hide()
    }

    override fun find(context: Context,
                      viewState: MemberContactedState,
                      sceneRoot: ViewGroup): ViewDataBinding {
        val binding = MatchCtaBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        binding.viewState = viewState
        binding.enabled = false
        if (whatsappExperiment == ExperimentBucket.B) {
            bindCta(binding, viewState)
        } else {
            binding.ctaText.setText(R.string.cta_event_write_message)
        }
        return binding
    }
}
