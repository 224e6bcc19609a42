package com.zalvara.android.ui.number_verification

/** The page the number verification was opened as (from its "number_verification_reg_type"). */
enum class NumberVerificationViewState {
    FIRST_TIME_REG_USER,
    USER_CLICKED_ON_VERIFY_PAGE,
    VERIFY_NUMBER_AS_STOP_PAGE,
    USER_CLICKED_ON_NUBERSETTING,
    HIDE_LATER_PRIVACY,
    NUMBER_VERIFY_GAMIFICATION
}
