/*
 * Builds the same-gender CTA scene: it inflates the layout, binds the state, then fills the header
 * and message text by gender.
 */
package app.relationship.access

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.SameGenderState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R
import databinding.SameGenderCtaBinding

class SameGenderViewFinder(
    val isMale: Boolean
): BaseRelationshipView.SceneFinder<SameGenderState> {

    override fun find(context: Context, viewState: SameGenderState, sceneRoot: ViewGroup): ViewDataBinding {
        val binding = SameGenderCtaBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        binding.setViewState(viewState)

        // isMale picks the text. For example, true gives cta_header_he_same_gender with
        // cta_message_he_description, and false gives the she strings.
        binding.tvHeader.setText(context.getString(if (isMale) R.string.cta_header_he_same_gender else R.string.cta_header_she_same_gender))
        binding.tvMessage.setText(context.getString(if (isMale) R.string.cta_message_he_description else R.string.cta_message_she_description))

        return binding
    }

}
