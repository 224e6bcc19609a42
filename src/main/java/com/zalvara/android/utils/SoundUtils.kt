package com.zalvara.android.utils

import android.content.Context
import android.media.MediaPlayer

/**
 * Plays the raw sound [soundRes] once, as soon as it is created; the player is released when the
 * sound ends. A sound that cannot be played is skipped.
 */
class SoundUtils(context: Context, soundRes: Int) {

    init {
        try {
            MediaPlayer.create(context.applicationContext ?: context, soundRes)?.apply {
                setOnCompletionListener { it.release() }
                start()
            }
        } catch (e: Exception) {
            // no sound on devices that cannot play it
        }
    }
}
