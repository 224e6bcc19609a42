package com.zalvara.android.utils

import com.zalvara.android.MyApplication
import com.zalvara.android.data.network.models.MiniProfileData
import com.zalvara.android.data.preference.PreferenceUtil

/**
 * Keeps the latest call-to-action state of profiles the member acted on, so lists opened later
 * show it without waiting for the server.
 */
object UserActionUtils {

    private const val PREFIX = "cta_state_"

    /** Stores the contact status of [profile] as its latest CTA state. */
    @JvmStatic
    fun updateCtaNewActionStateToDb(profile: MiniProfileData) {
        val id = profile.memberlogin ?: return
        PreferenceUtil.getInstance(MyApplication.getAppContext())
            .setPreference(PREFIX + id, profile.contacts_status)
    }

    /** The stored CTA state of [profileId], "" when none. */
    @JvmStatic
    fun getCtaState(profileId: String): String =
        PreferenceUtil.getInstance(MyApplication.getAppContext()).getPreference(PREFIX + profileId)
}
