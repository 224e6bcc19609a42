/*
 * Builds the header-only scene for a cancelled member, taking the header text from string
 * resources.
 */
package app.relationship.events

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R
import app.relationship.state.MemberCancelledState
import databinding.HeaderCtaBinding

class CancelledMemberViewFactory : BaseRelationshipView.SceneFinder<MemberCancelledState>
{
    override fun find(context: Context, viewState:  MemberCancelledState, sceneRoot: ViewGroup): ViewDataBinding {
        val binding = HeaderCtaBinding
            .inflate(LayoutInflater.from(context), sceneRoot, false)

        // getString on the given context resolves the text for that context's configuration, so
        // the header follows its locale. The view state itself is not bound.
        binding.setHeader(context.getString(R.string.cta_header_cancelled_member))

        return binding
    }
}
