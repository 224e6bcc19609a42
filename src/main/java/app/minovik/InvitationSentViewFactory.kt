/*
 * Supplies the scene for a contacted VIP member: a carousel CTA text binding showing the
 * invitation-sent string.
 */
package app.minovik

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberContactedVipState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R
import bindings.CarouselCtaTextBinding

class InvitationSentViewFactory : BaseRelationshipView.SceneFinder<MemberContactedVipState> {
    override fun find(context: Context,
                      viewState: MemberContactedVipState,
                      sceneRoot: ViewGroup): ViewDataBinding {
        // The layout is inflated against sceneRoot for its layout parameters but left unattached,
        // because attachToParent is false, so the caller adds it to the scene.
        val binding = CarouselCtaTextBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        binding.ctaText = context.getString(R.string.carousel_cta_event_invitation_sent)
        return binding
    }

}
