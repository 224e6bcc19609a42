package views

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.transition.Scene
import com.zalvara.android.model.daily_recommendation.RenvaNiaViewModel
import com.zalvara.android.ui.main.MatchesTabPositionUseCase

/**
 * The daily recommendations screen right after the member reviewed the last of today's profiles:
 * a short completion message that fades in, with the way back to today's matches or on to My
 * Matches.
 */
class ViewedAllNowView(
    private val context: Context,
    private val resources: Resources,
    private val inflater: LayoutInflater,
    private val viewModel: RenvaNiaViewModel,
    private val matchesTabPositionUseCase: MatchesTabPositionUseCase
) : DRStateView {

    private lateinit var content: View

    fun prepare() {
        content = DRStateView.column(
            inflater.context,
            "That's all for today!",
            "You have reviewed every recommendation of the day.",
            "See today's matches again" to { viewModel.gotBackToTodaysMatches() },
            "View My Matches" to { matchesTabPositionUseCase.openPanel(context) }
        ).apply { alpha = 0f }
    }

    fun render(sceneRoot: ViewGroup): Scene {
        (content.parent as? ViewGroup)?.removeView(content)
        return Scene(sceneRoot, content)
    }

    /** Fades the message in. */
    fun show() {
        content.animate().alpha(1f).setDuration(FADE_MS).start()
    }

    override fun clear() {
        content.animate().cancel()
        (content.parent as? ViewGroup)?.removeView(content)
    }

    private companion object {
        const val FADE_MS = 300L
    }
}
