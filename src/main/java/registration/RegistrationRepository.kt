package registration

import com.zalvara.kmm.registration.data.registration.repository.network.model.ProfileRegisteredResponse
import registration.network.RegistrationApi
import result.ApiResult

/** The registration's calls as the use case names them. */
class RegistrationRepository(private val api: RegistrationApi) {

    /** An error answer means the email is already registered. */
    suspend fun checkEmailAvailability(accessToken: String, email: String): ApiResult<String> =
        api.validateEmailIsNotAlreadyRegistered(accessToken, email)

    suspend fun registerProfile(registrationBody: Map<String, Any>, accessToken: String, source: String): ApiResult<ProfileRegisteredResponse> =
        api.registerProfile(registrationBody, accessToken, source)

    /** Stores the new member's mobile on their contact details. */
    suspend fun login(memberlogin: String, userhash: String, body: Map<String, Any>): ApiResult<String> =
        api.registerPhone(memberlogin, userhash, body)
}
