/*
 * Extension functions that copy a change-email dialog state onto the data binding of the screen
 * that shows it. Each function sets only the views it names and leaves every other view as it is.
 * The caller picks which bind to call for a given state.
 */
package com.zalvara.android.ui.setting.email

import android.view.View
import com.telishaadi.android.R
import com.zalvara.android.ui.setting.email.data.EmailDialogState
import com.zalvara.android.ui.setting.email.data.EmailEnterPasswordState
import com.zalvara.android.ui.setting.email.data.EmailPasswordResetDoneState
import com.zalvara.android.ui.setting.email.data.EmailUpdateCompleteState
import com.zalvara.android.ui.setting.email.data.EmailUpdateEmailState
import databinding.CompletedMessageBinding
import databinding.EditEmailBinding
import databinding.EmailUpdateDialogBinding
import databinding.EnterPasswordBinding
import databinding.ResetMessageBinding

// What each screen of the change-email dialog shows of its state.

/** The progress bar runs while a request of the state is pending. */
internal fun EmailUpdateDialogBinding.bind(state: EmailDialogState) {
    // GONE rather than INVISIBLE, so the bar takes up no space while no request is pending.
    progress.visibility = if (state.loading) View.VISIBLE else View.GONE
}

internal fun EditEmailBinding.bind(state: EmailUpdateEmailState) {
    // A null message clears the field's error.
    tilEmail.error = state.message
    edEmail.isEnabled = !state.loading
}

internal fun EnterPasswordBinding.bind(state: EmailEnterPasswordState) {
    tilPassword.error = state.message
    // Confirm needs both no pending request and a non-blank password. The field is read at bind
    // time, so the button's state is only refreshed when bind runs again.
    btnConfirm.isEnabled = !state.loading && !edPassword.text.isNullOrBlank()
    btnForgot.isEnabled = !state.loading
}

internal fun ResetMessageBinding.bind(state: EmailPasswordResetDoneState) {
    // state.email fills the format argument of the string resource.
    tvMessage.text = root.context.getString(R.string.email_update_reset_sent, state.email)
}

/**
 * The state carries nothing to show, so the completed screen displays only its layout's own
 * content.
 */
internal fun CompletedMessageBinding.bind(state: EmailUpdateCompleteState) {
}
