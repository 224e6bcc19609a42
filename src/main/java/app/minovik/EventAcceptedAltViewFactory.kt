/*
 * Supplies the scene for a VIP member-accepted state: it inflates the carousel CTA text layout and
 * sets its text to the event-accepted string, without reading the view state.
 */
package app.minovik

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberAcceptedVIPState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R
import bindings.CarouselCtaTextBinding

class EventAcceptedAltViewFactory : BaseRelationshipView.SceneFinder<MemberAcceptedVIPState> {
    override fun find(context: Context,
                      viewState: MemberAcceptedVIPState,
                      sceneRoot: ViewGroup): ViewDataBinding {
        // With attachToParent false, sceneRoot only supplies layout parameters, so the caller must
        // attach the returned view.
        val binding = CarouselCtaTextBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        binding.ctaText = context.getString(R.string.carousel_cta_event_accepted)
        return binding
    }

}
