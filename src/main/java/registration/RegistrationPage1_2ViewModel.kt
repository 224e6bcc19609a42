/*
 * onAction is the single entry point. Loaded fills the fields from RegistrationSession and
 * resolves the mobile's ISD code. The field actions store typed text and may validate it. Submit
 * validates all three values, saves the names to the session and runs the registration. Each
 * field, its error and the loading flag are separate StateFlows the screen observes, state carries
 * only the email, and one-off outcomes go through a buffered channel.
 */
package registration

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.registration.countrycode.CountryPhoneCodeSource
import app.registration.usecase.RegisterProfileUseCase
import com.telishaadi.android.R
import com.zalvara.kmm.helpers.view.FlowViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import result.ApiSuccess
import javax.inject.Inject

/**
 * Registration page 1.2: the member's first and last name and the mobile given before, then the
 * registration itself (the email checked free, the profile registered, the mobile stored).
 */
class RegistrationPage1_2ViewModel @Inject constructor(
    private val application: Application,
    private val registerProfile: RegisterProfileUseCase,
    private val countryPhoneCodes: CountryPhoneCodeSource,
    private val session: RegistrationSession,
) : ViewModel(), FlowViewModel<RegistrationPage1_2State, RegistrationPage1_2Event> {

    private val states = MutableStateFlow(RegistrationPage1_2State(RegistrationPage1_2UiModel("")))
    override val state: Flow<RegistrationPage1_2State> = states
    /**
     * receiveAsFlow hands each event to one collector once. An event sent while nothing collects,
     * such as a Navigate during a configuration change, waits in the buffer instead of being
     * dropped.
     */
    private val eventChannel = Channel<RegistrationPage1_2Event>(Channel.BUFFERED)
    override val events: Flow<RegistrationPage1_2Event> = eventChannel.receiveAsFlow()

    private val first = MutableStateFlow("")
    private val last = MutableStateFlow("")
    private val mobile = MutableStateFlow("")
    private val firstError = MutableStateFlow<String?>(null)
    private val lastError = MutableStateFlow<String?>(null)
    private val mobileErr = MutableStateFlow<String?>(null)
    private val loading = MutableStateFlow(false)
    /**
     * Copied from the session on load; nothing in this class changes it afterwards.
     */
    private val mobileVerified = MutableStateFlow(false)

    val firstName: StateFlow<String> = first
    val lastName: StateFlow<String> = last
    val mobileNumber: StateFlow<String> = mobile
    val firstNameError: StateFlow<String?> = firstError
    val lastNameError: StateFlow<String?> = lastError
    val mobileError: StateFlow<String?> = mobileErr
    val isLoading: StateFlow<Boolean> = loading
    val isMobileVerified: StateFlow<Boolean> = mobileVerified

    fun onAction(action: RegistrationPage1_2Action) {
        when (action) {
            RegistrationPage1_2Action.Loaded -> load()
            is RegistrationPage1_2Action.FirstField -> {
                first.value = action.value
                // With validate false, only the text changes. An error set by an earlier check
                // stays shown until the next validation or Submit.
                if (action.validate) firstError.value = required(action.value, R.string.reg_error_first_name)
            }
            is RegistrationPage1_2Action.SecondField -> {
                last.value = action.value
                if (action.validate) lastError.value = required(action.value, R.string.reg_error_last_name)
            }
            RegistrationPage1_2Action.Submit -> submit()
        }
    }

    private fun load() {
        val details = session.details
        first.value = details.firstName.orEmpty()
        last.value = details.lastName.orEmpty()
        mobileVerified.value = session.mobileVerified
        states.value = RegistrationPage1_2State(RegistrationPage1_2UiModel(details.email.orEmpty()))
        viewModelScope.launch {
            // The ISD code comes with the mobile, or from the bundled country list by its country.
            val isd = details.mobileIsd ?: (countryPhoneCodes.fetchCountryPhoneCodes() as? ApiSuccess)?.response?.data
                ?.countryPhoneCodes?.firstOrNull { it.country.equals(details.mobileCountry, ignoreCase = true) }?.isd
            // Only an ISD code found in the country list is written back, replacing details as a
            // whole, so later loads skip the lookup.
            if (details.mobileIsd == null && isd != null) session.details = session.details.copy(mobileIsd = isd)
            // Example: isd "44" and mobile "7700900123" give "+44 7700900123". With no isd the
            // result is just the mobile, and with neither it is "".
            mobile.value = listOfNotNull(isd?.let { "+$it" }, details.mobile).joinToString(" ")
        }
    }

    private fun submit() {
        firstError.value = required(first.value, R.string.reg_error_first_name)
        lastError.value = required(last.value, R.string.reg_error_last_name)
        // The session's raw mobile is checked, not the mobile flow, because that flow also holds
        // the ISD prefix.
        mobileErr.value = required(session.details.mobile.orEmpty(), R.string.reg_error_mobile)
        // All three errors are set before this return, so every empty field shows its message at
        // once.
        if (firstError.value != null || lastError.value != null || mobileErr.value != null) return
        loading.value = true
        viewModelScope.launch {
            // The names are saved to the session before the network calls, so they are kept even
            // when registration fails.
            val details = session.details.copy(firstName = first.value, lastName = last.value)
            session.details = details
            // A non-null answer is treated as the email being in use, and registration is then
            // skipped.
            val taken = registerProfile.emailIsAvailable(details.email.orEmpty())
            val event = if (taken != null) RegistrationPage1_2Event.ShowError(application.getString(R.string.reg_error_email_taken))
            else when (val result = registerProfile(RegisterProfileUseCase.Params(details, session.form))) {
                is RegisterProfileUseCase.Success -> RegistrationPage1_2Event.Navigate(result.memberlogin, result.accessToken, result.successRedirect)
                is RegisterProfileUseCase.Failure -> RegistrationPage1_2Event.ShowError(result.message)
            }
            // The spinner stops before the event is queued, whichever outcome it is.
            loading.value = false
            eventChannel.send(event)
        }
    }

    /**
     * Blank includes whitespace-only text, such as "  ". A null result clears the field's error.
     */
    private fun required(value: String, error: Int): String? = if (value.isBlank()) application.getString(error) else null
}
