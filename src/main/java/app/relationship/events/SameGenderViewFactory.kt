/*
 * Builds the same-gender scene: a header-only binding with a fixed label, inflated against
 * sceneRoot without being attached.
 */
package app.relationship.events

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import app.relationship.state.SameGenderState
import databinding.HeaderCtaBinding

class SameGenderViewFactory : BaseRelationshipView.SceneFinder<SameGenderState>
{
    override fun find(
        context: Context,
        viewState: SameGenderState,
        sceneRoot: ViewGroup
    ): ViewDataBinding {
        val binding = HeaderCtaBinding
            .inflate(LayoutInflater.from(context), sceneRoot, false)

        // The label is a literal, not a resource, and viewState is never handed to the layout.
        binding.setHeader("Same Gender")

        return binding
    }
}
