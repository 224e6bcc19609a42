/*
 * Counts down an offer's remaining time, starting as soon as the object is constructed. Every
 * second it passes zero-padded hour, minute and second text to onUpdate, and onReset runs when the
 * countdown ends. cancelTimer is the only way to stop ticks early.
 */
package app.prirovan

import android.os.CountDownTimer
import com.zalvara.android.feature.premium_bottom_nav.data.models.PremiumBottomNavOfferType

class OfferCountdownTimer(private val offerValidTimer: PremiumBottomNavOfferType.OfferValidTimer, private val onReset: () -> Unit, private val onUpdate: (time: Triple<String, String, String>) -> Unit) {
    /**
     * validTillTime is the countdown length in milliseconds, with one tick every 1000 ms.
     */
    private val timer = object : CountDownTimer(offerValidTimer.validTillTime, 1000) {
        override fun onFinish() {
            onReset()
        }

        override fun onTick(millisUntilFinished: Long) {
            try {
                val second = (millisUntilFinished / 1000).toInt() % 60
                val secondText = if (second < 10) "0$second" else "$second"

                val minute = (millisUntilFinished / (1000 * 60) % 60).toInt()
                val minuteText: String = if (minute < 10) "0$minute" else "$minute"


                // Hours wrap at 24, so 90,061,000 ms (25h 1m 1s) shows as 01, 01, 01.
                val hour = (millisUntilFinished / (1000 * 60 * 60) % 24).toInt()
                val hourText = if (hour < 10) "0$hour" else "$hour"

                onUpdate.invoke(Triple(hourText, minuteText, secondText))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    fun cancelTimer() {
        timer.cancel()
    }

    init {
        //start timer
        timer.start()
    }

}
