package app.relationship.scenes

import android.content.Context
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.access.AnimationLock
import app.relationship.binders.ProfileCardViewFactory
import app.relationship.events.CancellableAnimation
import app.relationship.state.MemberCancelledState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView

/**
 * Inbox scene of a request the member cancelled: the card of [ProfileCardViewFactory]. When the
 * scene is left it fades out while holding [animationLock], so the next state is bound only after
 * the fade ends.
 */
class MemberCancelledSceneBinder(private val animationLock: AnimationLock) :
    BaseRelationshipView.SceneFinder<MemberCancelledState>, CancellableAnimation {

    private val profileCardViewFactory = ProfileCardViewFactory()
    private var binding: ViewDataBinding? = null

    override fun find(context: Context, viewState: MemberCancelledState, sceneRoot: ViewGroup): ViewDataBinding =
        profileCardViewFactory.find(context, viewState, sceneRoot).also { binding = it }

    override fun onExitAnimated() {
        val root = binding?.root ?: return
        if (!root.isAttachedToWindow) return
        animationLock.lock()
        root.animate()
            .alpha(0f)
            .setDuration(EXIT_DURATION_MS)
            .withEndAction { animationLock.release() }
            .start()
    }

    private companion object {
        const val EXIT_DURATION_MS = 200L
    }
}
