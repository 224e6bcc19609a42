package app.relationship.scenes

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberAcceptedState
import com.telishaadi.android.R
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import databinding.CompactCtaBinding
import databinding.CtaLayoutBinding

/**
 * Inbox scene of a profile that accepted the member's request: the compact contact layout for
 * [AccessType.FREE_ACCESS], otherwise the call-to-action layout with the gendered "to contact
 * her/him directly" caption. When [showExtra] is set (the accept just happened) the CTA views fade
 * in.
 */
class AcceptedSceneBinder(private val showExtra: Boolean, private val isMale: Boolean) :
    BaseRelationshipView.SceneFinder<MemberAcceptedState> {

    override fun find(context: Context, viewState: MemberAcceptedState, sceneRoot: ViewGroup): ViewDataBinding {
        val binding: ViewDataBinding = when (viewState.accessType) {
            AccessType.FREE_ACCESS -> inflateContactLayout(context, sceneRoot, viewState)
            else -> inflateCtaLayout(context, sceneRoot, getContactDirectlyText(context), viewState)
        }
        if (showExtra) {
            when (binding) {
                is CtaLayoutBinding -> binding.fadeInCtaViews()
                is CompactCtaBinding -> binding.fadeInCtaViewsCompact()
            }
        }
        return binding
    }

    private fun getContactDirectlyText(context: Context): String = context.getString(
        if (isMale) R.string.to_contact_her_directly else R.string.to_contact_him_directly
    ) + ", "
}
