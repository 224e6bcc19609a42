package com.zalvara.android.utils.snow_plow

import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.getMemberLogin
import com.zalvara.android.utils.tracking.FirebaseTracking
import android.os.Bundle

/**
 * One-off SnowPlow-style events sent from screens that have no tracker injected.
 */
object SnowPlowCall {

    /** A complete-your-profile card event ([eventType]) on the listing [listingType]. */
    @JvmStatic
    fun snowPlowTrackProfileCompletion(eventType: String, prefs: IPreferenceHelper, listingType: String) {
        FirebaseTracking.trackEvent(
            "profile_completion_$eventType",
            Bundle().apply {
                putString("memberlogin", getMemberLogin(prefs))
                putString("listing", listingType)
            }
        )
    }
}
