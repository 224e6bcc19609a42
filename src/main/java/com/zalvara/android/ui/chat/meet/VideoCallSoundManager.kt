package com.zalvara.android.ui.chat.meet

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Handler
import android.os.Looper

/** The call screens' tones: connecting, ringing (the other side rings) and the end tone. */
class VideoCallSoundManager(private val context: Context) {
    private val handler = Handler(Looper.getMainLooper())
    private var tone: ToneGenerator? = null

    /** The tone playing, null when none. */
    var playing: Int? = null
        private set

    private fun play(type: Int) {
        stopPlaying()
        playing = type
        tone = runCatching { ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80) }.getOrNull()
        tone?.startTone(type)
    }

    fun playConnectingSound() = play(ToneGenerator.TONE_SUP_DIAL)

    fun playRingingTone() = play(ToneGenerator.TONE_SUP_RINGTONE)

    /** Plays the end tone, then runs [onComplete]. */
    fun playEndTone(onComplete: () -> Unit) {
        play(ToneGenerator.TONE_PROP_BEEP2)
        handler.postDelayed({ stopPlaying(); onComplete() }, 1000)
    }

    fun stopPlaying() {
        tone?.stopTone()
        tone?.release()
        tone = null
        playing = null
    }

    fun stopManager() {
        handler.removeCallbacksAndMessages(null)
        stopPlaying()
    }
}
