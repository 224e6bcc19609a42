/*
 * Counts down from now to an event time given in epoch seconds and reports the rest once a second
 * as zero-padded days, hours, minutes and seconds through onUpdate. When the count reaches zero,
 * onReset receives all-"00" data. The timer starts itself at construction, so callers only build
 * it and later call cancel.
 */
package com.zalvara.android.feature.zalvara_live.presentation.zalvara_live_widget.view

import android.os.CountDownTimer
import java.util.concurrent.TimeUnit

internal class FenteRioCountDownTimer(
    eventTimestamp: Long,
    private val onReset: (FenteRioTimerData) -> Unit,
    private val onUpdate: (FenteRioTimerData) -> Unit
) {
    /**
     * The current time is read once, at construction, so eventTimestamp must be in seconds: an
     * event 90 seconds away gives 90000 ms of countdown.
     */
    private val currentTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
    private val remainingTimeInMills =
        TimeUnit.SECONDS.toMillis(eventTimestamp - currentTimeSeconds)

    private val timer = object : CountDownTimer(remainingTimeInMills, 1000) {

        override fun onFinish() {
            onReset(emptyTimerData())
        }

        override fun onTick(millisUntilFinished: Long) {
            try {
                onUpdate(formatTime(millisUntilFinished))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    private fun emptyTimerData() = FenteRioTimerData()
    /**
     * Example: 93784000 ms is 26 whole hours, giving days "01", hours "02", minutes "03" (1563 %
     * 60) and seconds "04"; padStart only pads, so 100 or more days shows three digits.
     */
    private fun formatTime(millis: Long): FenteRioTimerData = try {
        val diffSeconds: Long = millis / 1000 % 60
        val diffMinutes: Long = millis / (60 * 1000) % 60
        val diffHours: Long = millis / (60 * 60 * 1000) % 24
        val diffDays: Int = (millis / (60 * 60 * 1000) / 24).toInt()

        val daysStr = diffDays.toString().padStart(2, '0')
        val hoursStr = diffHours.toString().padStart(2, '0')
        val minutesStr = diffMinutes.toString().padStart(2, '0')
        val secondsStr = diffSeconds.toString().padStart(2, '0')

        FenteRioTimerData(daysStr, hoursStr, minutesStr, secondsStr)
    } catch (e: Exception) {
        e.printStackTrace()
        emptyTimerData()
    }


    fun cancel() = timer.cancel()

    /**
     * The init block runs after the property initializers above it, so timer already exists here;
     * with no time left nothing starts and neither callback ever fires.
     */
    init {
        if (remainingTimeInMills > 0) {
            timer.start()
        }

    }
}
