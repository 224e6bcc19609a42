package binding

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.binding.BasicBinderFactory
import app.relationship.state.MemberContactedState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView

/**
 * Scene of a contacted profile when no post-connect CTA is wanted: the plain, empty layout.
 */
class RelationshipPlainBinderFactory : BaseRelationshipView.SceneFinder<MemberContactedState> {

    private val finder = BasicBinderFactory()

    override fun find(context: Context, viewState: MemberContactedState, sceneRoot: ViewGroup): ViewDataBinding =
        finder.find(context, viewState, sceneRoot)
}
