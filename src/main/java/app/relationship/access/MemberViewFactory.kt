/*
 * Picks and fills the layout for a member contacted as VIP. Premium users get the second members
 * binding; everyone else gets the first, which also receives the gender flag.
 */
package app.relationship.access

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberContactedVipState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import databinding.MembersLayoutBinding
import databinding.MembersLayoutBinding2

class MemberViewFactory(
    isMale: Boolean
) : BaseRelationshipView.SceneFinder<MemberContactedVipState> {

    /**
     * Copied from the constructor argument and read-only from outside; only the non-premium layout
     * uses it.
     */
    var isMale: Boolean = isMale
        private set

    override fun find(
        context: Context,
        viewState: MemberContactedVipState,
        sceneRoot: ViewGroup
    ): ViewDataBinding {
        // Every binding variable of either layout is set to the same state object, so that one
        // object serves every role the layout asks for.
        return if (viewState.isPremiumUser) {
            MembersLayoutBinding2.inflate(
                LayoutInflater.from(context),
                sceneRoot,
                false
            ).apply {
                this.viewState = viewState
                this.actionState = viewState
                this.memberState = viewState
            }
        } else {
            MembersLayoutBinding.inflate(
                LayoutInflater.from(context),
                sceneRoot,
                false
            ).apply {
                this.viewState = viewState
                this.contactState = viewState
                this.buttonState = viewState
                this.actionState = viewState
                this.isMale = this@MemberViewFactory.isMale
            }
        }
    }
}
