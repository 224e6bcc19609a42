/*
 * Declares cancel, update, validate and password-reset actions, plus an observable stream of
 * dialog states.
 */
package email.settings.dialog

import androidx.lifecycle.LiveData
import com.zalvara.android.ui.setting.email.data.EmailDialogState

interface EmailDialogController {
    fun observeDialogState(): LiveData<EmailDialogState>
    fun cancel()
    fun updateEmail(email: String, password: String)
    fun validateEmail(email: String?)
    fun requestPasswordReset()
}
