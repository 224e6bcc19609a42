/*
 * Supplies the scene for a hidden-member state. It inflates the carousel CTA text layout without
 * attaching it to sceneRoot and sets the text to the member-hidden string, ignoring the view
 * state.
 */
package app.minovik

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberHiddenState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R
import bindings.CarouselCtaTextBinding

class MemberHiddenViewFactory : BaseRelationshipView.SceneFinder<MemberHiddenState> {
    override fun find(context: Context,
                      viewState: MemberHiddenState,
                      sceneRoot: ViewGroup): ViewDataBinding {
        val binding = CarouselCtaTextBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        binding.ctaText = context.getString(R.string.carousel_event_member_hidden)
        return binding
    }

}
