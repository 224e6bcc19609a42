package app.registration.usecase

/** Registers a new member from the registration pages' details. */
interface RegisterProfileUseCase {

    /** Null when [email] may register, else the backend's shortcode saying why not. */
    suspend fun emailIsAvailable(email: String): String?

    suspend operator fun invoke(params: Params): Result

    data class Params(val details: RegistrationDetails, val form: RegistrationForm?)

    sealed class Result

    data class Success(val accessToken: String, val memberlogin: String, val successRedirect: String) : Result()

    data class Failure(val message: String?) : Result()
}

/** What the registration pages collect. */
data class RegistrationDetails(
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val gender: String? = null,
    val religion: String? = null,
    val motherTongue: String? = null,
    val emailId: String? = null,
    val day: String? = null,
    val month: String? = null,
    val year: String? = null,
    val country: String? = null,
    val mobile: String? = null,
    val mobileIsd: String? = null,
    val mobileCountry: String? = null,
)

/** The registration form the details are sent from; [gSignupToken] when signing up with Google. */
data class RegistrationForm(
    val formName: String,
    val formUrl: String,
    val gSignupToken: String?,
    val source: String,
)
