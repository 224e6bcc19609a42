/*
 * Builds the header-only scene for a declined member, with the header text resolved from string
 * resources.
 */
package app.relationship.events

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R
import app.relationship.state.MemberDeclinedState
import databinding.HeaderCtaBinding

class DeclinedMemberViewFactory(unused: Boolean) : BaseRelationshipView.SceneFinder<MemberDeclinedState>
{
    override fun find(context: Context, viewState:  MemberDeclinedState, sceneRoot: ViewGroup): ViewDataBinding {
        val binding = HeaderCtaBinding
            .inflate(LayoutInflater.from(context), sceneRoot, false)

        // The text comes through the caller's context, so it follows that context's locale. The
        // view state is not bound into the layout.
        binding.setHeader(context.getString(R.string.cta_header_declined_member))

        return binding
    }
}
