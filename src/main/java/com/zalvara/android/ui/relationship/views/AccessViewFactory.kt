/*
 * Builds the data-binding scene for a profile in NotContactedState, choosing one of four layouts
 * from the VIP flag, the ignored flag and the access type. find is the entry point; for the
 * free-access layout it also wires an info icon to a tooltip whose text depends on the isFemale
 * flag given at construction. findCached passes the SceneFinder default through unchanged.
 */
package com.zalvara.android.ui.relationship.views

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import app.relationship.state.NotContactedState
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.utils.tooltip.ToolTip
import `in`.dortarix.hypersdk.R
import databinding.AccessSceneBinding
import databinding.RecentlyJoinedBinding
import databinding.VipAccessBinding
import databinding.VipIgnoredAccessBinding

class AccessViewFactory(private val isFemale: Boolean) : BaseRelationshipView.SceneFinder<NotContactedState> {
    private fun onTooltipClick(context: Context, view: View) {
        showSendInterestTooltip(context, view)
    }

    private fun showSendInterestTooltip(context: Context, view: View) {
        // The tooltip is anchored to the tapped view, is dismissed by a touch outside it, and
        // shows the gender-specific text from getTooltipText.
        ToolTip(context).setLayoutResourceId(com.telishaadi.android.R.layout.layout_tooltip_send_interest,  getTooltipText(context)).setGravity(Gravity.NO_GRAVITY)
            .setBackgroundColor(ContextCompat.getColor(context, R.color.colorTextPrimary)).setLocationByAttachedView(view).setTouchOutsideDismiss(true, view)
            .setMatchParent(false).setMarginLeftAndRight(24, 14).show()
    }

    override fun find(context: Context, viewState: NotContactedState, sceneRoot: ViewGroup ): ViewDataBinding{
        val inflater = LayoutInflater.from(context)

        // VIP is checked first, so a VIP state never reaches the recently-joined or free-access
        // handling; within VIP, only isIgnored picks the layout.
        return if(viewState.isVIP){
            if(viewState.isIgnored) {
                // attachToParent is false, so sceneRoot only supplies layout params and the caller
                // must add the returned root itself.
                val binding =  VipIgnoredAccessBinding.inflate(inflater, sceneRoot, false)
                binding.setViewState(viewState)
                binding
            }else{
                val binding =  VipAccessBinding.inflate(inflater, sceneRoot, false)
                binding.setViewState(viewState)
                binding
            }

        }else {
            // Recently joined gets its own layout only when not ignored; an ignored
            // recently-joined profile falls through to the general access scene below.
            if (viewState.accessType == AccessType.RECENTLY_JOINED && !viewState.isIgnored) {
                val binding = RecentlyJoinedBinding.inflate(inflater, sceneRoot, false)
                    binding.setViewState(viewState)
                binding
            }else{
                val binding = AccessSceneBinding.inflate(inflater, sceneRoot, false)
                binding.setViewState(viewState)
                // Here RECENTLY_JOINED can only mean ignored: for example, non-VIP,
                // RECENTLY_JOINED and ignored gives an access scene with no invitation-sent scene,
                // isIgnored true, isFreeAccess false and no tooltip listener.
                if(viewState.accessType!=AccessType.RECENTLY_JOINED) binding.setInvitationSentScene(
                    InvitationSentScene(context, sceneRoot)
                )
                binding.setIsIgnored(viewState.isIgnored)
                binding.setIsFreeAccess(viewState.accessType == AccessType.FREE_ACCESS)
                // Only FREE_ACCESS gets the info icon listener; other access types leave the icon
                // without one.
                if(viewState.accessType==AccessType.FREE_ACCESS) binding.layoutFreeAccess.ivInfo.setOnClickListener {
                    onTooltipClick(context, it)
                }
                binding
            }
        }
    }

    override fun findCached(
        context: Context,
        viewState: NotContactedState,
        group: ViewGroup
    ): ViewDataBinding? {
        return super<BaseRelationshipView.SceneFinder>.findCached(context, viewState, group)
    }
    fun getTooltipText(context: Context): String {
        if(isFemale) return context.getString(com.telishaadi.android.R.string.txt_exclusive_tooltip_female)
        return context.getString(com.telishaadi.android.R.string.txt_exclusive_tooltip_male)
    }
}
