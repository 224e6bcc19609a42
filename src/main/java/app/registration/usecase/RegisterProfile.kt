/*
 * Registers a new profile and separately checks whether an email is available. Registration checks
 * the form details, builds a nested request map, gets a guest token, posts the registration, sends
 * mobile details when present, and returns a redirect URL. The steps in invoke must run in order:
 * the completeness check guards the later !! dereferences, the guest token must exist before
 * registering, and the mobile step needs the registered profile's memberlogin and access token.
 */
package app.registration.usecase

import device.DeviceCountryDetector
import guest.GuestRepository
import platform.DeviceConstants
import registration.RegistrationRepository
import result.ApiError
import result.ApiSuccess
import util.EmailNormalizer
import util.TextEncoder
import util.UrlBuilder

/**
 * Holds no mutable state of its own, so calls share only the injected repositories and constants.
 */
class RegisterProfile(
    private val registrationRepository: RegistrationRepository,
    private val deviceCountryDetector: DeviceCountryDetector,
    private val guestRepository: GuestRepository,
    private val deviceConstants: DeviceConstants,
) : RegisterProfileUseCase {

    // Fixed password sent with every registration request.
    private val defaultPassword = "YOUR_DEFAULT_PASSWORD"

    /**
     * Always returns defaultPassword, which invoke places in the "user" map of every request.
     */
    val password: String get() = defaultPassword

    /**
     * Returns null when the guest token cannot be fetched or the check does not yield ApiError;
     * otherwise returns the server's message shortcode, which may itself be null.
     */
    override suspend fun emailIsAvailable(email: String): String? {
        val guestResult = guestRepository.getToken()
        val accessToken = when (guestResult) {
            is ApiSuccess -> guestResult.response.data.accessToken
            else -> return null
        }
        return when (val result = registrationRepository.checkEmailAvailability(accessToken, email)) {
            is ApiError -> result.appServerError?.error?.messageShortcode
            else -> null
        }
    }

    override suspend fun invoke(params: RegisterProfileUseCase.Params): RegisterProfileUseCase.Result {
        val details = params.details
        val form = params.form
        // Because isIncomplete rejects a null or blank day, month or year, the !! calls below
        // cannot throw for those fields.
        if (details.isIncomplete() || form == null) {
            return RegisterProfileUseCase.Failure("Incomplete Details")
        }
        val postedBy = EmailNormalizer.normalize(details.email)
        // The year string becomes the prefix unchanged, so year "1990" yields "1990" followed by
        // the encoded month and then the encoded day.
        val dateOfBirth = buildDateOfBirth(details.day!!, details.month!!, details.year!!)
        val platformId = deviceConstants.platformId
        val ipCountry = deviceCountryDetector.detect().countryName
        val formName = form.formName

        // The "user" and "metadata" maps drop null or blank values, so an absent g_signup_token or
        // form_url is omitted rather than sent empty; the "data" map is sent unfiltered.
        val registrationData: Map<String, Any> = mapOf(
            "data" to mapOf(
                "account" to mapOf("posted_by" to postedBy),
                "location" to mapOf("country" to details.country),
                "doctrine" to mapOf(
                    "religion" to details.religion,
                    "mother_tongue" to details.motherTongue,
                ),
                "basic" to mapOf(
                    "gender" to details.gender,
                    "first_name" to details.firstName,
                    "last_name" to details.lastName,
                    "date_of_birth" to dateOfBirth,
                ),
            ),
            "user" to mapOf(
                "emailid" to details.emailId,
                "password" to password,
                "ip_country_name" to ipCountry,
                "platform_id" to platformId,
                "form_name" to formName,
                "form_url" to form.formUrl,
            ).filterValues { !it.isNullOrBlank() },
            "metadata" to mapOf(
                "pwdless_bucket" to "B",
                "g_signup_token" to form.gSignupToken,
                "page_url" to form.formUrl,
            ).filterValues { !it.isNullOrBlank() },
        )

        // A failure here returns Failure with the guest result's errorMessage before any
        // registration request is made.
        val guestResult = guestRepository.getToken()
        val guestToken = when (guestResult) {
            is ApiSuccess -> guestResult.response.data.accessToken
            else -> return RegisterProfileUseCase.Failure(guestResult.errorMessage)
        }

        val registerResult = registrationRepository.registerProfile(
            registrationBody = registrationData,
            accessToken      = guestToken,
            source           = form.source,
        )

        // The registered profile supplies the memberlogin and access token that both the mobile
        // step and Success rely on.
        val profileRegistered = when (registerResult) {
            is ApiSuccess -> registerResult.response
            else -> return RegisterProfileUseCase.Failure(registerResult.errorMessage)
        }
        print("in procsss")

        // Post-registration: submit the mobile details when a mobile number is present.
        details.mobile?.takeIf { it.isNotBlank() }?.let { mobile ->
            val loginBody = mapOf(
                "data" to mapOf(
                    "mob_isd"        to "+${details.mobileIsd}",
                    "mobile"         to details.mobile,
                    "mobile_country" to details.mobileCountry,
                ),
            )
            // The login result is not examined, so control goes on to build the success URL
            // whatever it returns.
            registrationRepository.login(
                memberlogin = profileRegistered.data.account.memberlogin,
                userhash    = profileRegistered.accessToken,
                body        = loginBody,
            )
        }

        val successUrl = UrlBuilder.build(
            baseUrl  = form.formUrl,
            platform = deviceConstants,
        )
        return RegisterProfileUseCase.Success(
            accessToken     = profileRegistered.accessToken,
            memberlogin     = profileRegistered.data.account.memberlogin,
            successRedirect = successUrl,
        )
    }

    /**
     * A null or blank value in any of these eleven fields makes the details incomplete; the mobile
     * fields are not required.
     */
    private fun RegistrationDetails.isIncomplete() = listOf(
        email, firstName, lastName, gender, religion, motherTongue,
        emailId, day, month, year, country,
    ).any { it.isNullOrBlank() }

    // The year is used as is; month and day are encoded.
    private fun buildDateOfBirth(day: String, month: String, year: String): String =
        year + TextEncoder.encode(month) + TextEncoder.encode(day)
}
