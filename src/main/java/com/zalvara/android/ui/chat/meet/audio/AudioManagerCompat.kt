/*
 * Keeps a single AudioManager reference for the whole process.
 */
package com.zalvara.android.ui.chat.meet.audio

import android.content.Context
import android.media.AudioManager

/** The device's audio manager for a call (one for the process). */
class AudioManagerCompat private constructor(context: Context) {
    val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    companion object {
        @Volatile
        private var instance: AudioManagerCompat? = null

        /**
         * Double-checked locking on the volatile field creates the instance only once. It is built
         * from the application context, so the caller's context is never retained.
         */
        fun getInstance(context: Context): AudioManagerCompat =
            instance ?: synchronized(this) { instance ?: AudioManagerCompat(context.applicationContext).also { instance = it } }
    }
}
