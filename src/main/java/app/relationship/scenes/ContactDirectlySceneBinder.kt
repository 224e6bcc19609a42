/*
 * Picks the layout for an accepted profile by its access type: FREE_ACCESS goes to
 * inflateContactLayout, and every other type goes to inflateCtaLayout with a gendered prefix. The
 * chosen binding is kept in a field so that applyTypeSpecificStyle, which runs only when showExtra
 * is set, can fade in the views of whichever layout was inflated.
 */
package app.relationship.scenes

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R
import app.relationship.state.ProfileAcceptedState
import databinding.CtaLayoutBinding as CtaBinding
import databinding.CompactCtaBinding as CtaCompactBinding

/**
 * This scene finder is responsible for
 * - Inflating the contact layout for [AccessType.FREE_ACCESS], otherwise the call-to-action layout
 * - Binding [ProfileAcceptedState] to the inflated layout
 * - Applying the layout specific style when [showExtra] is set
 */
class ContactDirectlySceneBinder(private val showExtra : Boolean, private val isFemale : Boolean) :
    BaseRelationshipView.SceneFinder<ProfileAcceptedState> {

    /**
     * Assigned on each find call, and applyTypeSpecificStyle reads it, so that method must run
     * only after find has set it.
     */
    lateinit var binding: ViewDataBinding


    private fun applyTypeSpecificStyle() {

        if (binding is CtaBinding) {
            (binding as CtaBinding).fadeInCtaViews()
        }

        if (binding is CtaCompactBinding) {
            (binding as CtaCompactBinding).fadeInCtaViewsCompact()

        }
    }

    /**
     * Returns the gendered string followed by ", ", so isFemale true gives the "her" text with
     * that suffix appended.
     */
    private fun getContactDirectlyText( context: Context ): String {
        return context.getString(
                if (isFemale) R.string.to_contact_her_directly else R.string.to_contact_him_directly) + ", "
    }


    override fun find(context: Context, viewState: ProfileAcceptedState, sceneRoot: ViewGroup): ViewDataBinding {
        binding =
            when (viewState.accessType) {
                AccessType.FREE_ACCESS -> inflateContactLayout(context, sceneRoot, viewState)
                else -> inflateCtaLayout(context, sceneRoot,
                    getContactDirectlyText(context),viewState)
            }

        if (showExtra) applyTypeSpecificStyle()

        return binding

    }



}
