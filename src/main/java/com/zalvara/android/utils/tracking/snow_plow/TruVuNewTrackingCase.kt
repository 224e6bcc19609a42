package com.zalvara.android.utils.tracking.snow_plow

import com.zalvara.android.data.preference.PreferenceUtil
import javax.inject.Inject

/**
 * Whether the new profile-detail view tracking is on (remote switch stored in the preferences);
 * when it is, the old per-screen profile view events are not sent.
 */
class TruVuNewTrackingCase @Inject constructor(private val preferenceUtil: PreferenceUtil) {

    fun isNewProfileDetailTrackingEnabled(): Boolean =
        preferenceUtil.getPreference(KEY).equals("true", ignoreCase = true)

    private companion object {
        const val KEY = "new_profile_detail_tracking"
    }
}
