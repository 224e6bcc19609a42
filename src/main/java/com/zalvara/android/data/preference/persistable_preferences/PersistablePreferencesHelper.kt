/*
 * Keeps one-time hint flags as booleans in a private SharedPreferences file named
 * "persistable_preferences". Each property reads its own key, defaulting to false, and writes
 * through an editor with apply.
 */
package com.zalvara.android.data.preference.persistable_preferences

import android.content.Context
import javax.inject.Inject

/** [IPersistablePreferencesHelper] in preferences of their own, which a logout does not clear. */
class PersistablePreferencesHelper @Inject constructor(context: Context) : IPersistablePreferencesHelper {
    private val prefs = context.getSharedPreferences("persistable_preferences", Context.MODE_PRIVATE)

    /**
     * apply commits in memory at once and writes to disk in the background, so a read right after
     * a set already sees the new value.
     */
    override var hasShownFenteRioCoachmark: Boolean
        get() = prefs.getBoolean("fenterio_coachmark", false)
        set(value) = prefs.edit().putBoolean("fenterio_coachmark", value).apply()
    override var hasShownChatWindowViewContactTooltip: Boolean
        get() = prefs.getBoolean("chat_window_view_contact_tooltip", false)
        set(value) = prefs.edit().putBoolean("chat_window_view_contact_tooltip", value).apply()
    override var hasShownChatWindowAudioCallTooltip: Boolean
        get() = prefs.getBoolean("chat_window_audio_call_tooltip", false)
        set(value) = prefs.edit().putBoolean("chat_window_audio_call_tooltip", value).apply()
    /**
     * Read-only here; the flag changes only through setHasShownFenteRioOnBoarding, which writes
     * the same "fenterio_onboarding" key.
     */
    override val hasShownFenteRioOnBoarding: Boolean
        get() = prefs.getBoolean("fenterio_onboarding", false)
    override fun setHasShownFenteRioOnBoarding(shown: Boolean) = prefs.edit().putBoolean("fenterio_onboarding", shown).apply()
}
