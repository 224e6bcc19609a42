/*
 * Inflates either the VIP or the non-VIP membership layout for a MemberContactedPremiumState,
 * unattached to the scene root, and binds both the state and a fixed animate flag to it.
 */
package app.relationship.access

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberContactedPremiumState
import com.zalvara.android.model.relationship.GlobalMembership
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.databinding.NonVipMembershipBinding
import com.telishaadi.android.databinding.VipMembershipBinding

class MembershipBindingFactory(private val animate: Boolean,
                               isMe: Boolean)
    : BaseRelationshipView.SceneFinder<MemberContactedPremiumState> {
    /**
     * Only a membershipTag equal to GlobalMembership.vip picks the VIP layout; every other tag
     * gets NonVipMembershipBinding. Both branches set the same two variables, and animate comes
     * from the constructor, so every binding from one factory shares it.
     */
    override fun find(context: Context, viewState: MemberContactedPremiumState,
                      sceneRoot: ViewGroup): ViewDataBinding =
        if (viewState.membershipTag == GlobalMembership.vip) {
            VipMembershipBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
                it.setViewState(viewState)
                it.setAnimate(animate)
            }
        } else
            NonVipMembershipBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
                it.setViewState(viewState)
                it.setAnimate(animate)
            }
}
