package email.settings.dialog

import android.util.Patterns
import javax.inject.Inject

/** Tells whether a text is a well-formed email address. */
class EmailValidator @Inject constructor() {

    fun isValid(email: String?): Boolean =
        !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
}
