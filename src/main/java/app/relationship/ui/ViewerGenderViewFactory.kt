/*
 * Inflates ViewerGenderBinding for a MemberContactedState and binds both the state and the
 * viewer's gender to the layout. The gender is fixed when the factory is constructed.
 */
package app.relationship.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.databinding.ViewerGenderBinding
import app.relationship.state.MemberContactedState
import foc.FocUseCase
import com.zalvara.android.ui.relationship.views.BaseRelationshipView

class ViewerGenderViewFactory(private val viewerIsMale: Boolean, focUsecase: FocUseCase) : BaseRelationshipView.SceneFinder<MemberContactedState>
{
    override fun find(context: Context, viewState: MemberContactedState, sceneRoot: ViewGroup): ViewDataBinding
    {
        val binding = ViewerGenderBinding.inflate(LayoutInflater.from(context), sceneRoot, false)

        binding.viewState = viewState
        // Every binding this factory creates gets the same viewerIsMale value, so a different
        // viewer needs a new factory.
        binding.isCurrentMemberMale = viewerIsMale

        return binding
    }

    override fun findCached(context: Context, viewState: MemberContactedState, sceneRoot: ViewGroup): ViewDataBinding?
    {
        return super.findCached(context, viewState, sceneRoot)
    }
}
