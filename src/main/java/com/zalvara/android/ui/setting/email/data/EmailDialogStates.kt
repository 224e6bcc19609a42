package com.zalvara.android.ui.setting.email.data

/** Enter the new email: the member's current [emailAddress], or the error of the last check. */
data class EmailUpdateEmailState(
    val emailAddress: String? = null,
    override val message: String? = null,
    override val loading: Boolean = false
) : EmailDialogState(message, loading) {
    override val viewState = ViewState.GET_EMAIl
}

/** Enter the password that confirms the change, or the error of the last try. */
data class EmailEnterPasswordState(
    override val message: String? = null,
    override val loading: Boolean = false
) : EmailDialogState(message, loading) {
    override val viewState = ViewState.GET_PASSWORD
}

/** A password reset link was sent to [email]. */
data class EmailPasswordResetDoneState(val email: String) : EmailDialogState() {
    override val viewState = ViewState.RESET_LINK_MESSAGE
}

/** The email was changed. */
class EmailUpdateCompleteState : EmailDialogState() {
    override val viewState = ViewState.EMAIL_UPDATED_MESSAGE
}

/** The dialog closes. */
class EmailDialogDismissState : EmailDialogState() {
    override val viewState = ViewState.DISMISS
}
