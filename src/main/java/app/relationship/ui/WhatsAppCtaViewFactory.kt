/*
 * Inflates WhatsAppCtaBinding for a MemberContactedPremiumState, binds the state, then sets the
 * title and subtitle text in code. The experiment bucket picks the copy: bucket B gets fixed
 * message-sent text. Every other bucket gets invitation-sent text with a subtitle chosen by
 * viewerIsMale. Both inputs are fixed when the factory is built.
 */
package app.relationship.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.databinding.WhatsAppCtaBinding
import app.relationship.state.MemberContactedPremiumState
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R

class WhatsAppCtaViewFactory(private val viewerIsMale: Boolean, private val whatsAppCtaExperiment: ExperimentBucket) : BaseRelationshipView.SceneFinder<MemberContactedPremiumState>
{
    override fun find(context: Context, viewState: MemberContactedPremiumState, sceneRoot: ViewGroup): ViewDataBinding
    {
        val binding: WhatsAppCtaBinding = WhatsAppCtaBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        binding.viewState = viewState

        // Any bucket other than B takes the else branch and its gendered subtitle.
        if (whatsAppCtaExperiment == ExperimentBucket.B){
            //for Bucket B
            binding.picTitle.text = context.getString(R.string.message_sent)
            binding.picSubtitle.text = context.getString(R.string.take_the_next_step)
        }else{
            binding.picTitle.text = context.getString(R.string.invitation_sent)

            //setting subtitle based on gender
            binding.picSubtitle.text = when(viewerIsMale) {
                true -> context.getString(R.string.contact_her_directly)
                false -> context.getString(R.string.contact_him_directly)
            }
        }

        return binding
    }

    override fun findCached(context: Context, viewState: MemberContactedPremiumState, sceneRoot: ViewGroup): ViewDataBinding?
    {
        return super.findCached(context, viewState, sceneRoot)
    }
}
