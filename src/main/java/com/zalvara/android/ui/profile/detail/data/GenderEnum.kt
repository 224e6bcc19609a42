package com.zalvara.android.ui.profile.detail.data

/** A member's gender. */
enum class GenderEnum {
    MALE,
    FEMALE;

    companion object {
        /** MALE for "male" (any case), FEMALE otherwise. */
        @JvmStatic
        fun getEnum(gender: String?): GenderEnum = if (gender.equals(MALE.name, ignoreCase = true)) MALE else FEMALE

        @JvmStatic
        fun getEnum(isMale: Boolean): GenderEnum = if (isMale) MALE else FEMALE
    }
}
