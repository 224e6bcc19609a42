/*
 * Supplies the scene for a blocked member: a carousel CTA text binding whose message is formatted
 * with the partner pronoun that PreferenceManager.getHimHerPartner returns for this context.
 */
package app.minovik

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberBlockedState
import com.zalvara.android.data.preference.PreferenceManager
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.telishaadi.android.R
import bindings.CarouselCtaTextBinding

class MemberBlockedViewFactory(isAutoInst: Boolean) : BaseRelationshipView.SceneFinder<MemberBlockedState> {
    override fun find(context: Context,
                      viewState: MemberBlockedState,
                      sceneRoot: ViewGroup): ViewDataBinding {
        val binding = CarouselCtaTextBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        // The pronoun is read once per find call, so a later preference change only shows up when
        // the scene is built again.
        binding.ctaText = context.getString(R.string.carousel_event_member_blocked, PreferenceManager.getHimHerPartner(context))
        return binding
    }

}
