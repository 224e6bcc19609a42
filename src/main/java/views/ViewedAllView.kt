package views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.transition.Scene
import com.zalvara.android.model.daily_recommendation.RenvaNiaViewModel
import com.zalvara.android.ui.main.MatchesTabPositionUseCase

/**
 * The daily recommendations screen once all of today's profiles were reviewed earlier: the member
 * can go through them again or move on to their matches.
 */
class ViewedAllView(
    private val context: Context,
    private val inflater: LayoutInflater,
    private val viewModel: RenvaNiaViewModel,
    private val matchesTabPositionUseCase: MatchesTabPositionUseCase
) : DRStateView {

    private lateinit var content: View

    fun initialize() {
        content = DRStateView.column(
            inflater.context,
            "You have seen all of today's recommendations",
            "Come back tomorrow for new ones.",
            "See today's matches again" to { viewModel.gotBackToTodaysMatches() },
            "View My Matches" to { matchesTabPositionUseCase.openPanel(context) }
        )
    }

    /** The scene showing this state in [sceneRoot]. */
    fun render(sceneRoot: ViewGroup): Scene {
        (content.parent as? ViewGroup)?.removeView(content)
        return Scene(sceneRoot, content)
    }

    override fun clear() {
        (content.parent as? ViewGroup)?.removeView(content)
    }
}
