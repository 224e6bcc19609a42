package registration

import app.registration.usecase.RegistrationDetails
import app.registration.usecase.RegistrationForm
import javax.inject.Inject
import javax.inject.Singleton

/** What the registration has collected so far; the host fills it from its intent, the pages read and add to it. */
@Singleton
class RegistrationSession @Inject constructor() {
    var details = RegistrationDetails()
    var form: RegistrationForm? = null
    var mobileVerified = false
}
