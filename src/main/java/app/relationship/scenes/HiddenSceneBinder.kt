package app.relationship.scenes

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.binders.HiddenProfileBinder
import app.relationship.state.ProfileHiddenState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView

/**
 * Inbox scene of a hidden profile: the hidden card of [HiddenProfileBinder] with the hide
 * [hiddenReason]; the banner shows on the received and accepted tabs ([isInbox]).
 */
class HiddenSceneBinder(isMale: Boolean, hiddenReason: String?, isInbox: Boolean) :
    BaseRelationshipView.SceneFinder<ProfileHiddenState> {

    private val hiddenProfileBinder = HiddenProfileBinder(isMale, hiddenReason, isInbox)

    override fun find(context: Context, viewState: ProfileHiddenState, sceneRoot: ViewGroup): ViewDataBinding =
        hiddenProfileBinder.find(context, viewState, sceneRoot)
}
