package ctastate

import app.relationship.state.MemberConnectState
import com.zalvara.android.ui.profile.detail.BaseDRFragment2
import ui.profile.widget.fitCtaLayout

/**
 * Applies relationship CTA changes to the profile detail screens.
 */
object CTAStateController {

    /** Resizes the CTA area of [fragment] for [state], once the fragment's view exists. */
    @JvmStatic
    fun handleP2(fragment: BaseDRFragment2, state: MemberConnectState) {
        if (fragment.isBindingInitialized()) fragment.fitCtaLayout(state)
    }
}
