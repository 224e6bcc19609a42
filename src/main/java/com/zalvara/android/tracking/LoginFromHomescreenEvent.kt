package com.zalvara.android.tracking

/** The welcome screen's steps that are tracked (sign up, log in, Google sign-in and where it leads). */
enum class LoginFromHomescreenEvent {
    achievement_sign_up_click,
    achievement_login_click,
    achievement_gmail_login_click,
    achievement_layer_sign_up_with_other_email,
    gmail_connect_success,
    gmail_connect_failure,
    gmail_login_success,
    gmail_login_in_rog,
    gmail_login_incomplete_profile,
    gmail_login_waiting_profile,
    gmail_login_deactivated_profile,
    gmail_registration_success
}

/** The login screen's steps that are tracked. */
enum class LOGIN_SCREEN_EVENTS {
    login_screen_view,
    login_click,
    send_otp_click,
    forgot_password_click
}
