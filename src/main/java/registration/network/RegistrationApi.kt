/*
 * Declares the registration's three suspend backend calls: email availability, profile creation
 * and phone registration. Each returns an ApiResult.
 */
package registration.network

import com.zalvara.kmm.registration.data.registration.repository.network.model.ProfileRegisteredResponse
import result.ApiResult

/** The registration's backend calls (Ktor, [RegistrationApiImpl]). */
interface RegistrationApi {
    suspend fun validateEmailIsNotAlreadyRegistered(token: String, email: String): ApiResult<String>

    /**
     * RegistrationRepository passes its source argument here as sessionId.
     */
    suspend fun registerProfile(dto: Map<String, Any>, token: String, sessionId: String): ApiResult<ProfileRegisteredResponse>

    suspend fun registerPhone(contactId: String, token: String, dto: Map<String, Any>): ApiResult<String>
}
