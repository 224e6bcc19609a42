package com.zalvara.android.data.preference

import com.zalvara.android.MyApplication
import com.zalvara.android.ui.profile.detail.data.GenderEnum

/** Preference key of the logged-in member's gender ("male" or "female"). */
const val MEMBER_GENDER_KEY = "logger_gender"

/**
 * The logged-in member's gender, read from the app preferences; any value other than male counts
 * as [GenderEnum.FEMALE].
 */
fun IPreferenceHelper.getGender(): GenderEnum {
    val gender = PreferenceUtil.getInstance(MyApplication.getAppContext()).getPreference(MEMBER_GENDER_KEY)
    return if (gender.equals(GenderEnum.MALE.name, ignoreCase = true)) GenderEnum.MALE else GenderEnum.FEMALE
}

/** Same as [getGender], in the property form its callers use. */
@get:JvmName("genderOf")
val IPreferenceHelper.gender: GenderEnum get() = getGender()
