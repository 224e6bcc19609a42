package binding

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.access.SimpleAccessBindingFactory
import app.relationship.state.ProfileContactedState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView

/**
 * Scene of a profile that contacted the member: the simple layouts by VIP status and access type,
 * with the WhatsApp CTA for male viewers.
 */
class RelationshipContactedBinder(isMale: Boolean) : BaseRelationshipView.SceneFinder<ProfileContactedState> {

    private val finder = SimpleAccessBindingFactory(isMale)

    override fun find(context: Context, viewState: ProfileContactedState, sceneRoot: ViewGroup): ViewDataBinding =
        finder.find(context, viewState, sceneRoot)
}
