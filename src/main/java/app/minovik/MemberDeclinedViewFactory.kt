/*
 * Supplies the scene for a declined member: a carousel CTA text binding whose message is formatted
 * with the partner pronoun from PreferenceManager.getHimHerPartner.
 */
package app.minovik

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberDeclinedState
import com.zalvara.android.data.preference.PreferenceManager
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R
import bindings.CarouselCtaTextBinding

class MemberDeclinedViewFactory(isAutoInst: Boolean) : BaseRelationshipView.SceneFinder<MemberDeclinedState> {
    override fun find(context: Context,
                      viewState: MemberDeclinedState,
                      sceneRoot: ViewGroup): ViewDataBinding {
        val binding = CarouselCtaTextBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        // As in the blocked scene, the pronoun fills the declined message's format argument once
        // for each find call.
        binding.ctaText = context.getString(R.string.carousel_cta_event_member_declined, PreferenceManager.getHimHerPartner(context))
        return binding
    }

}
