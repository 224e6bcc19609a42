package views

import android.content.Context
import android.content.res.Resources
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zalvara.android.model.daily_recommendation.RenvaNiaViewModel
import com.zalvara.android.ui.main.MatchesTabPositionUseCase

/**
 * The daily recommendations screen when there are none today and the member has already seen that:
 * the countdown to the next ones, with the member's matches to look at meanwhile.
 */
class NoRecommendationWithSearchView(
    private val context: Context,
    private val resources: Resources,
    private val inflater: LayoutInflater,
    private val viewModel: RenvaNiaViewModel,
    private val matchesTabPositionUseCase: MatchesTabPositionUseCase
) : DRStateView {

    lateinit var rootView: View
        private set

    private lateinit var timeLeftText: TextView
    private var timer: CountDownTimer? = null

    fun initialize() {
        val column = DRStateView.column(
            inflater.context,
            "Find more matches meanwhile",
            "New recommendations arrive in",
            "Search My Matches" to { matchesTabPositionUseCase.openPanel(context) }
        )
        timeLeftText = TextView(context).apply { textSize = 20f }
        column.addView(timeLeftText, 2, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        rootView = column
    }

    /** Shows [timeLeft] and counts it down. */
    fun setTimeLeft(timeLeft: Long) {
        timer?.cancel()
        timeLeftText.text = DRStateView.formatTimeLeft(timeLeft)
        timer = DRStateView.countdown(timeLeft) { timeLeftText.text = DRStateView.formatTimeLeft(it) }.start()
    }

    override fun clear() {
        timer?.cancel()
        timer = null
    }
}
