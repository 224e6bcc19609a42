package com.zalvara.android.ui.setting.email.data

/**
 * Base of the states of the change-email dialog (enter email, enter password, reset link sent,
 * updated, dismissed): each may carry an error [message] and whether a request is [loading].
 */
abstract class EmailDialogState(
    open val message: String? = null,
    open val loading: Boolean = false
) {
    /** The screen this state shows. */
    abstract val viewState: ViewState
}
