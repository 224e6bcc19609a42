package com.zalvara.android.data.preference

import com.zalvara.android.MyApplication

/** Preference key of the logged-in member's membership type ("Free", "Premium"...). */
const val MEMBER_MEMBERSHIP_TYPE_KEY = "logger_membership_type"

/**
 * The logged-in member's membership type as stored in the app preferences; "Free" when none is
 * stored.
 */
fun IPreferenceHelper.getMembershipType(): String =
    PreferenceUtil.getInstance(MyApplication.getAppContext())
        .getPreference(MEMBER_MEMBERSHIP_TYPE_KEY).orEmpty()
        .ifBlank { "Free" }
