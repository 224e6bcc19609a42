/*
 * Builds the header-only scene shown when a member is hidden, reading the header text from string
 * resources.
 */
package app.relationship.events

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R
import app.relationship.state.MemberHiddenState
import databinding.HeaderCtaBinding

class HiddenMemberViewFactory : BaseRelationshipView.SceneFinder<MemberHiddenState>
{
    override fun find(context: Context, viewState:  MemberHiddenState, sceneRoot: ViewGroup): ViewDataBinding {
        val binding = HeaderCtaBinding
            .inflate(LayoutInflater.from(context), sceneRoot, false)

        // Resolved with the passed context, which gives the string for that context's
        // configuration. The view state is not bound.
        binding.setHeader(context.getString(R.string.cta_header_member_hidden))

        return binding
    }
}
