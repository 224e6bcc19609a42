/*
 * Picks and inflates the layout for a NotContactedState by testing conditions in a fixed order and
 * returning the binding of the first match, with the state already bound to it. isVIP is tested
 * before accessType, so a VIP with FREE_ACCESS still gets ContactedAccessBinding. Any access type
 * other than FREE_ACCESS and RECENTLY_JOINED falls through to DefaultAccessBinding.
 */
package app.relationship.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.databinding.ContactedAccessBinding
import app.databinding.DefaultAccessBinding
import databinding.FreeAccessBinding
import databinding.RecentlyJoinedBinding
import app.relationship.state.NotContactedState
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.ui.relationship.views.BaseRelationshipView

class AccessTypeViewFactory : BaseRelationshipView.SceneFinder<NotContactedState>
{
    override fun find(context: Context, viewState: NotContactedState, sceneRoot: ViewGroup): ViewDataBinding
    {
        // This check comes first, so the VIP layout wins regardless of accessType.
        if (viewState.isVIP)
        {
            // attachToParent is false, so sceneRoot only supplies the layout params and the caller
            // must add the view itself.
            val binding = ContactedAccessBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
            binding.viewState = viewState
            return binding
        }

        if (viewState.accessType == AccessType.FREE_ACCESS)
        {
            val binding: FreeAccessBinding = FreeAccessBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
            binding.viewState = viewState
            return binding
        }

        if (viewState.accessType == AccessType.RECENTLY_JOINED)
        {
            val binding: RecentlyJoinedBinding = RecentlyJoinedBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
            binding.viewState = viewState
            return binding
        }

        val binding: DefaultAccessBinding = DefaultAccessBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        binding.viewState = viewState
        return binding
    }

    override fun findCached(context: Context, viewState: NotContactedState, sceneRoot: ViewGroup): ViewDataBinding?
    {
        // Adds no caching of its own and defers to the SceneFinder default.
        return super.findCached(context, viewState, sceneRoot)
    }
}
