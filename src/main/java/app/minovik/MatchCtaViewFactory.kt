/*
 * Builds the call-to-action scene for a premium member-contacted state, using the match CTA layout
 * with enabled set to true. When whatsappExperiment is B, bindCta picks by the view-contact
 * experiment: bucket B shows the view-contact label and removes the view state on click, while any
 * other bucket shows the chat label and hides it. Outside bucket B, find sets only the
 * write-message text and attaches no listener.
 */
package app.minovik

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberContactedPremiumState
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R
import bindings.MatchCtaBinding

class MatchCtaViewFactory(isAutoInst: Boolean, val whatsappExperiment: ExperimentBucket, private val viewContactOnCarouselExperiment: ExperimentBucket) : BaseRelationshipView.SceneFinder<MemberContactedPremiumState> {

    private fun bindCta(binding: MatchCtaBinding, viewState: MemberContactedPremiumState) {
        if (viewContactOnCarouselExperiment == ExperimentBucket.B) {
            binding.ctaText.setText(R.string.cta_event_view_contact)
            binding.ctaButton.setOnClickListener { onViewContactClick(viewState, it) }
        } else {
            binding.ctaText.setText(R.string.zalvara_chat)
            binding.ctaButton.setOnClickListener { onZalvaraChatClick(viewState, it) }
        }
    }

    private fun onViewContactClick(viewState: MemberContactedPremiumState, view: View) {
        viewState.remove()
    }

    private fun onZalvaraChatClick(viewState: MemberContactedPremiumState, view: View) {
        viewState.hide()
    }

    override fun find(context: Context,
                      viewState: MemberContactedPremiumState,
                      sceneRoot: ViewGroup): ViewDataBinding {
        val binding = MatchCtaBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        binding.viewState = viewState
        // The flag is a binding variable of the layout; this factory sets it to true, while the
        // plain member-contacted factory sets it to false.
        binding.enabled = true
        if (whatsappExperiment == ExperimentBucket.B) {
            bindCta(binding, viewState)
        } else {
            binding.ctaText.setText(R.string.cta_event_write_message)
        }
        return binding
    }
}
