package com.zalvara.android.ui.complete_your_profile

import com.zalvara.android.data.preference.PreferenceUtil
import javax.inject.Inject

/**
 * Decides when a listing shows complete-your-profile cards: each card type is shown until the
 * member has submitted or dismissed it.
 */
class CompleteYourProfileHelper @Inject constructor(private val preferenceUtil: PreferenceUtil) {

    fun isCardDone(type: String): Boolean = preferenceUtil.getPreference(KEY_PREFIX + type) == "Y"

    fun markCardDone(type: String) {
        preferenceUtil.setPreference(KEY_PREFIX + type, "Y")
    }

    private companion object {
        const val KEY_PREFIX = "complete_profile_card_"
    }
}
