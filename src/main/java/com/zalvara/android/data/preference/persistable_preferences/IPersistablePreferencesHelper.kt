package com.zalvara.android.data.preference.persistable_preferences

/**
 * Flags that survive a logout (one-time hints already shown on this device).
 */
interface IPersistablePreferencesHelper {
    var hasShownFenteRioCoachmark: Boolean
    var hasShownChatWindowViewContactTooltip: Boolean
    var hasShownChatWindowAudioCallTooltip: Boolean
    /** Whether the live event's onboarding was shown. */
    val hasShownFenteRioOnBoarding: Boolean
    fun setHasShownFenteRioOnBoarding(shown: Boolean)
}
