/*
 * Works like the legacy membership factory but with the current layouts. Premium users get the VIP
 * layout, wired to ctaListener and actionListener. Others get the standard layout with send, CTA
 * and ignore listeners plus isMale, and the state object itself serves every listener.
 */
package app.relationship.access

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import app.relationship.state.MemberAcceptedVIPState
import databinding.MembershipBinding
import databinding.MembershipVipBinding

class MembershipSceneFactory(
    val isMale: Boolean
) : BaseRelationshipView.SceneFinder<MemberAcceptedVIPState> {
    override fun find(
        context: Context,
        viewState: MemberAcceptedVIPState,
        sceneRoot: ViewGroup
    ) = when {
        viewState.isPremiumUser -> MembershipVipBinding.inflate(
            LayoutInflater.from(
                context
            ), sceneRoot, false
        ).apply {
            this.viewState = viewState
            this.ctaListener = viewState
            this.actionListener = viewState
        }
        else -> MembershipBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
            this.viewState = viewState
            this.sendListener = viewState
            this.ctaListener = viewState
            this.ignoreListener = viewState
            // The qualified this is needed because an unqualified isMale inside apply would
            // resolve to the binding's own property.
            this.isMale = this@MembershipSceneFactory.isMale
        }
    }

}
