package com.zalvara.android.ui.chat.meet

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** The connected call's clock: started when a call connects, stopped when it ends (main thread). */
object Timer {
    private val handler = Handler(Looper.getMainLooper())
    internal val elapsed = MutableStateFlow(0L)

    /** Seconds since the call connected. */
    val timerInSecs: Long get() = elapsed.value

    private val tick = object : Runnable {
        override fun run() {
            elapsed.value = elapsed.value + 1
            handler.postDelayed(this, 1000)
        }
    }

    fun startTimer() {
        handler.removeCallbacks(tick)
        elapsed.value = 0
        handler.postDelayed(tick, 1000)
    }

    fun stopTimer() {
        handler.removeCallbacks(tick)
    }
}

/** The seconds the current call has been connected, as they pass. */
fun IZalvaraMeetManager.getElapsedTime(): Flow<Long> = Timer.elapsed

/** [seconds] as minutes and seconds, 01:05 (hours first when there are any). */
fun getFormattedDuration(seconds: Long): String =
    if (seconds >= 3600) String.format("%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
    else String.format("%02d:%02d", seconds / 60, seconds % 60)
