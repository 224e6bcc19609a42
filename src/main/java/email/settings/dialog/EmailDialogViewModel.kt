/*
 * Turns dialog actions into one stream of EmailDialogState values. Each action posts to its own
 * input LiveData, switchMap starts a new EmailLogic call for each posted input, and a
 * MediatorLiveData maps each result Resource to the next state. Success moves validation to
 * password entry, an update to completion and a reset to the reset-done state, while loading and
 * error results show the matching input state with its loading flag and message. Everything is
 * built lazily, so the sources are wired only when dialogState is first read.
 */
package email.settings.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.setting.email.data.EmailDialogDismissState
import com.zalvara.android.ui.setting.email.data.EmailDialogState
import com.zalvara.android.ui.setting.email.data.EmailEnterPasswordState
import com.zalvara.android.ui.setting.email.data.EmailPasswordResetDoneState
import com.zalvara.android.ui.setting.email.data.EmailUpdateCompleteState
import com.zalvara.android.ui.setting.email.data.EmailUpdateEmailState
import javax.inject.Inject

class EmailDialogViewModel @Inject constructor(
    private val emailLogic: EmailLogic,
) : ViewModel(), EmailDialogController {

    private val emailInput: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    /**
     * When a new address is posted, switchMap drops the previous validateEmail LiveData, so only
     * the latest request's results reach the dialog.
     */
    private val validateResult: LiveData<Resource<Boolean>> by lazy {
        emailInput.switchMap { email -> emailLogic.validateEmail(email) }
    }

    private val credentialsInput: MutableLiveData<Pair<String, String>> by lazy { MutableLiveData<Pair<String, String>>() }
    private val updateResult: LiveData<Resource<Boolean>> by lazy {
        // The pair is destructured into email and password, and a new pair abandons any earlier
        // update request in the same way.
        credentialsInput.switchMap { (email, password) -> emailLogic.updateEmail(email, password) }
    }

    private val resetTrigger: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    private val resetResult: LiveData<Resource<String>> by lazy {
        // The posted Boolean is ignored, so every post, even a repeated true, starts a new
        // resetPassword call.
        resetTrigger.switchMap { emailLogic.resetPassword() }
    }

    /**
     * Typed as MutableLiveData so that cancel can post the dismiss state straight into the
     * mediator.
     */
    private val dialogState: MutableLiveData<EmailDialogState> by lazy { createDialogState() }

    // Maps the validation, update and password reset results to dialog states.
    private fun createDialogState(): MutableLiveData<EmailDialogState> {
        val mediatorLiveData = MediatorLiveData<EmailDialogState>()

        mediatorLiveData.addSource(validateResult) { resource ->
            resource?.let {
                // Null resources are skipped; for example, an ERROR with message "Invalid" gives
                // EmailUpdateEmailState(message = "Invalid", loading = false).
                if (resource.status == Status.SUCCESS) {
                    mediatorLiveData.postValue(EmailEnterPasswordState())
                } else {
                    mediatorLiveData.postValue(
                        EmailUpdateEmailState(
                            message = resource.errorModel?.message,
                            loading = resource.status == Status.LOADING
                        )
                    )
                }
            }
        }

        mediatorLiveData.addSource(updateResult) { resource ->
            resource?.let {
                // A failed or loading update stays on password entry rather than returning to the
                // email step.
                if (resource.status == Status.SUCCESS) {
                    mediatorLiveData.postValue(EmailUpdateCompleteState())
                } else {
                    mediatorLiveData.postValue(
                        EmailEnterPasswordState(
                            message = resource.errorModel?.message,
                            loading = resource.status == Status.LOADING
                        )
                    )
                }
            }
        }

        mediatorLiveData.addSource(resetResult) { resource ->
            resource?.let {
                if (resource.status == Status.SUCCESS) {
                    // A null reset payload becomes an empty string.
                    mediatorLiveData.postValue(EmailPasswordResetDoneState(resource.data.orEmpty()))
                } else {
                    mediatorLiveData.postValue(
                        EmailEnterPasswordState(
                            message = resource.errorModel?.message,
                            loading = resource.status == Status.LOADING
                        )
                    )
                }
            }
        }

        // Seeds the email step with the current address; postValue delivers on the main thread
        // later, and posts made before then collapse to the last one.
        mediatorLiveData.postValue(EmailUpdateEmailState(emailAddress = emailLogic.userEmailAddress))
        return mediatorLiveData
    }

    override fun observeDialogState(): LiveData<EmailDialogState> = dialogState
    override fun cancel() {
        // The sources stay attached, so a result that arrives after this still posts a new state
        // over the dismiss state.
        dialogState.postValue(EmailDialogDismissState())
    }

    override fun updateEmail(email: String, password: String) {
        credentialsInput.postValue(email to password)
    }

    /**
     * Null is passed to the email input as an empty string.
     */
    override fun validateEmail(email: String?) {
        emailInput.postValue(email.orEmpty())
    }

    override fun requestPasswordReset() {
        resetTrigger.postValue(true)
    }
}
