/*
 * Supplies the scene for a cancelled-member state. It inflates the carousel CTA text layout,
 * detached from sceneRoot, and sets the text to the member-canceled string. The view state is not
 * read.
 */
package app.minovik

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberCancelledState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R
import bindings.CarouselCtaTextBinding

class MemberCanceledViewFactory : BaseRelationshipView.SceneFinder<MemberCancelledState> {
    override fun find(context: Context,
                      viewState: MemberCancelledState,
                      sceneRoot: ViewGroup): ViewDataBinding {
        val binding = CarouselCtaTextBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        binding.ctaText = context.getString(R.string.carousel_cta_event_member_canceled)
        return binding
    }

}
