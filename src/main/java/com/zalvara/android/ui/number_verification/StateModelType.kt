package com.zalvara.android.ui.number_verification

/** Which screen state of the number verification a state object is. */
enum class StateModelType {
    INITIAL, DEFAULT, FIRST_TIME_REG_USER, PIN_SENT, STOP_PAGE_MESSAGE, VERIFY_PAGE_TEXT, VERIFIED, GAMIFICATION,
    SEND_OTP_LOADING, SEND_OTP_SUCCESS, SEND_OTP_ERROR,
    OTP_LOADING, OTP_SUCCESS, OTP_ERROR,
    VERIFY_LOADING, VERIFY_SUCCESS, VERIFY_ERROR,
    PROFILE_LOADED
}
