/*
 * Runs at most one Android CountDownTimer at a time and calls the callback's onExpired only when
 * that timer finishes.
 */
package app.relationship.state

import javax.inject.Inject
import android.os.CountDownTimer

class CountdownControlImpl @Inject constructor() : CountdownControl {

    private var countDownTimer: CountDownTimer? = null

    override fun start(callback: TimerCallback, millis: Long) {
        // Stopping the old timer first leaves one pending expiry. For example, start(cb, 3000) and
        // then start(cb, 5000) a second later fires onExpired once, about five seconds after the
        // second call.
        countDownTimer?.cancel()
        countDownTimer = CountdownTicker(callback, millis).start()
    }

    override fun cancel() {
        countDownTimer?.cancel()
    }

    class CountdownTicker internal constructor(private val callback: TimerCallback, millis: Long) : CountDownTimer(millis, 1) {
        override fun onTick(millisUntilFinished: Long) {

        }

        /**
         * Ticks do nothing, so this is the only effect a timer has.
         */
        override fun onFinish() {
            callback.onExpired()
        }
    }
}
