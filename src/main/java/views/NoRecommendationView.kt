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
 * The daily recommendations screen when there are no recommendations today: a countdown to the
 * next ones and a way to the member's matches. [onMarkViewed] runs once the state is shown, so it
 * is not shown the same way again.
 */
class NoRecommendationView(
    private val context: Context,
    private val resources: Resources,
    private val inflater: LayoutInflater,
    private val viewModel: RenvaNiaViewModel,
    private val matchesTabPositionUseCase: MatchesTabPositionUseCase
) : DRStateView {

    var onMarkViewed: (() -> Unit)? = null

    lateinit var rootView: View
        private set

    private lateinit var timeLeftText: TextView
    private var timer: CountDownTimer? = null
    private var timeLeft = 0L

    fun initialize() {
        val column = DRStateView.column(
            inflater.context,
            "No new recommendations today",
            "Your next recommendations arrive in",
            "View My Matches" to { matchesTabPositionUseCase.openPanel(context) }
        )
        timeLeftText = TextView(context).apply { textSize = 20f }
        column.addView(timeLeftText, 2, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        rootView = column
    }

    fun setTimeLeft(timeLeft: Long) {
        this.timeLeft = timeLeft
        timeLeftText.text = DRStateView.formatTimeLeft(timeLeft)
    }

    fun show() {
        timer?.cancel()
        timer = DRStateView.countdown(timeLeft) { timeLeftText.text = DRStateView.formatTimeLeft(it) }.start()
        onMarkViewed?.invoke()
    }

    override fun clear() {
        timer?.cancel()
        timer = null
    }
}
