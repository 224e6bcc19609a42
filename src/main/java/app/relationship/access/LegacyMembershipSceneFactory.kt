/*
 * Inflates one of two legacy membership layouts for a MemberAcceptedVIPState, taking the VIP
 * layout when isPremiumUser is true. The state object is bound as the view state and as every
 * listener the layout exposes, so the layout's send and CTA events go straight to it. Only the
 * non-premium layout also takes ignoreListener and the gender flag.
 */
package app.relationship.access

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import app.relationship.state.MemberAcceptedVIPState
import databinding.LegacyMembershipBinding
import databinding.LegacyMembershipVipBinding

/**
 * A var that is read on each find call, so changing it affects only layouts inflated afterwards.
 */
class LegacyMembershipSceneFactory(
    var isMale: Boolean
) : BaseRelationshipView.SceneFinder<MemberAcceptedVIPState> {
    override fun find(
        context: Context,
        viewState: MemberAcceptedVIPState,
        sceneRoot: ViewGroup
    ) = when {
        viewState.isPremiumUser -> LegacyMembershipVipBinding.inflate(
            LayoutInflater.from(
                context
            ), sceneRoot, false
        ).apply {
            this.viewState = viewState
            this.sendListener = viewState
            this.ctaListener = viewState
        }
        else -> LegacyMembershipBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
            .apply {
                this.viewState = viewState
                this.sendListener = viewState
                this.ctaListener = viewState
                this.ignoreListener = viewState
                this.isMale = this@LegacyMembershipSceneFactory.isMale
            }
    }

}
