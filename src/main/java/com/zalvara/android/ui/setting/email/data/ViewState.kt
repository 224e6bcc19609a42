package com.zalvara.android.ui.setting.email.data

/**
 * The screen of the change-email dialog a state shows: enter the email, enter the password, the
 * reset link was sent, the email was updated, or the dialog closes.
 */
enum class ViewState {
    GET_EMAIl,
    GET_PASSWORD,
    RESET_LINK_MESSAGE,
    EMAIL_UPDATED_MESSAGE,
    DISMISS
}
