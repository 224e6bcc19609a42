package com.zalvara.android.ui.profile.detail.data

/** A member's gender. */
enum class GenderEnum {
    MALE,
    FEMALE
}
