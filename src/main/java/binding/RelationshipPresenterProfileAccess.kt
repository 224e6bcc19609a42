package binding

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.binding.ProfileAccessBinderFactory
import app.relationship.state.NotContactedState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView

/**
 * Scene of a profile card not contacted yet, as the profile-access cards show it: a male viewer
 * sees a female profile's texts, anyone else a male profile's.
 */
class RelationshipPresenterProfileAccess(isMale: Boolean) : BaseRelationshipView.SceneFinder<NotContactedState> {

    private val finder = ProfileAccessBinderFactory(isMale)

    override fun find(context: Context, viewState: NotContactedState, sceneRoot: ViewGroup): ViewDataBinding =
        finder.find(context, viewState, sceneRoot)

    override fun findCached2(viewState: NotContactedState): String? = finder.findCached2(viewState)

    override fun findCached(context: Context, viewState: NotContactedState, sceneRoot: ViewGroup): ViewDataBinding? =
        finder.findCached(context, viewState, sceneRoot)
}
