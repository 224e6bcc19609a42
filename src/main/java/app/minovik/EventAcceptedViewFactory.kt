/*
 * Builds the scene for a member-accepted state as a carousel CTA text binding showing the
 * event-accepted string. It matches the VIP variant except that find declares the concrete binding
 * type as its return type.
 */
package app.minovik

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.relationship.state.MemberAcceptedState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R
import bindings.CarouselCtaTextBinding

class EventAcceptedViewFactory : BaseRelationshipView.SceneFinder<MemberAcceptedState> {
    override fun find(context: Context,
                      viewState: MemberAcceptedState,
                      sceneRoot: ViewGroup): CarouselCtaTextBinding {
        val binding = CarouselCtaTextBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        binding.ctaText = context.getString(R.string.carousel_cta_event_accepted)
        return binding
    }

}
