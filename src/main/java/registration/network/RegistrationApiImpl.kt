/*
 * Sends three registration requests to the configured base URL through Ktor and turns each outcome
 * into an ApiResult: an email availability check, a profile creation and a contact update. Each
 * method builds its endpoint from apiDomains.baseUrl, takes a fresh SoaHeaders from the supplier
 * with the call's token (and, for profiles, sessionId), then sets the JSON content type, every
 * header pair and a JSON body on a client obtained from gateway.createHttpClient(). All three
 * methods share the same two-level catch that separates decodable 4xx bodies from every other
 * failure.
 */
package registration.network

import com.zalvara.kmm.core.data.network.model.AppServerError
import com.zalvara.kmm.core.data.network.model.SoaHeaders
import com.zalvara.kmm.registration.data.registration.repository.network.model.ProfileRegisteredResponse
import config.ApiDomains
import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import json.toJsonBody
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import network.HttpClientHolder
import network.errorMessage
import result.ApiError
import result.ApiFailure
import result.ApiResult
import result.ApiSuccess

/**
 * Each method returns an ApiResult and never throws: 2xx gives ApiSuccess, a decodable 4xx gives
 * ApiError, and anything else gives ApiFailure.
 */
internal class RegistrationApiImpl(
    private val gateway: HttpClientHolder,
    private val soaHeaders: () -> SoaHeaders,
    private val apiDomains: ApiDomains
) : RegistrationApi {
    /**
     * Posts the email to the guest validation endpoint and returns the raw response text unparsed,
     * so callers must interpret the success body themselves.
     */
    override suspend fun validateEmailIsNotAlreadyRegistered(
        token: String,
        email: String
    ): ApiResult<String> {
        // Nothing is inserted between baseUrl and the path, so baseUrl must end with a slash; a
        // base of "X/" yields "X/api/users/guest/validate".
        val endpoint = "${apiDomains.baseUrl}api/users/guest/validate"
        // The supplier is called on every request, so header values are read when the call runs
        // rather than when the class is built; only token is passed to copy, and the remaining
        // fields come from the supplier.
        val soaHeaders = soaHeaders().copy(token = token)
        val headers = soaHeaders.toHeaders()
        // The email is nested under a "data" key, so the JSON body has the shape
        // {"data":{"email":...}}.
        val requestData = mapOf("data" to mapOf("email" to email))

        return try {
            // Declaring the result as String makes the client hand back the response body as text
            // instead of decoding it.
            val response: String = gateway.createHttpClient()
                .post(urlString = endpoint, block = {
                    contentType(ContentType.Application.Json)
                    headers.forEach { (key, value) ->
                        header(key, value)
                    }
                    body = toJsonBody(requestData)
                })

            ApiSuccess(response)
        } catch (ex: ClientRequestException) {
            // Ktor throws ClientRequestException only for 4xx responses, so the status code is
            // kept here. 5xx and network failures skip this branch and become ApiFailure in the
            // outer catch.
            val errorCode = ex.response.status.value
            return try {
                // Reading the error body can itself throw, and that also ends in the inner catch
                // as ApiFailure.
                val errorText = ex.response.readText()
                // If the error body does not decode as AppServerError, the inner catch returns
                // ApiFailure and the HTTP status code is lost.
                val appServerError = Json { ignoreUnknownKeys = true }.decodeFromString<AppServerError>(errorText)
                // The message shown to callers comes from the decoded server error, not from the
                // exception.
                ApiError(
                    code = errorCode,
                    appServerError = appServerError,
                    errorMessage = appServerError.error.message
                )
            } catch (ex: Exception) {
                // This inner handler differs from the outer one only in that the exception comes
                // from reading or decoding the 4xx body.
                ex.printStackTrace()
                ApiFailure(
                    error = ex,
                    errorMessage = ex.errorMessage()
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            ApiFailure(
                error = ex,
                errorMessage = ex.errorMessage()
            )
        }
    }

    /**
     * Sends the caller's map unchanged as the JSON body and, unlike the other two methods, also
     * overrides sessionId in the headers.
     */
    override suspend fun registerProfile(
        dto: Map<String, Any>,
        token: String,
        sessionId: String
    ): ApiResult<ProfileRegisteredResponse> {
        val endpoint = "${apiDomains.baseUrl}api/profiles"
        // Both token and sessionId are supplied to copy, so both come from the arguments rather
        // than the supplier.
        val soaHeaders = soaHeaders().copy(token = token, sessionId = sessionId)
        val headers = soaHeaders.toHeaders()

        return try {
            // The client decodes the body into ProfileRegisteredResponse. A decode failure is not
            // a ClientRequestException, so it ends in the generic catch as ApiFailure.
            val response: ProfileRegisteredResponse = gateway.createHttpClient()
                .post(urlString = endpoint, block = {
                    contentType(ContentType.Application.Json)
                    headers.forEach { (key, value) ->
                        header(key, value)
                    }
                    body = toJsonBody(dto)
                })
            ApiSuccess(response)
        } catch (ex: ClientRequestException) {
            // 4xx handling here matches validateEmailIsNotAlreadyRegistered: the status code is
            // kept only when the body decodes as AppServerError.
            val errorCode = ex.response.status.value
            return try {
                val errorText = ex.response.readText()
                val appServerError = Json { ignoreUnknownKeys = true }.decodeFromString<AppServerError>(errorText)
                ApiError(
                    code = errorCode,
                    appServerError = appServerError,
                    errorMessage = appServerError.error.message
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
                ApiFailure(
                    error = ex,
                    errorMessage = ex.errorMessage()
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            ApiFailure(
                error = ex,
                errorMessage = ex.errorMessage()
            )
        }
    }

    /**
     * Uses PUT rather than POST, targeting a single contact whose id is appended as the final path
     * segment.
     */
    override suspend fun registerPhone(
        contactId: String,
        token: String,
        dto: Map<String, Any>
    ): ApiResult<String> {
        // With a base of "X/" and contactId "42" the endpoint becomes "X/api/contacts/42".
        val endpoint = "${apiDomains.baseUrl}api/contacts/${contactId}"
        val soaHeaders = soaHeaders().copy(token = token)
        val headers = soaHeaders.toHeaders()

        return try {
            val response: String = gateway.createHttpClient()
                .put(urlString = endpoint, block = {
                    contentType(ContentType.Application.Json)
                    headers.forEach { (key, value) ->
                        header(key, value)
                    }
                    body = toJsonBody(dto)
                })
            // As in the email check, success carries the raw body text.
            ApiSuccess(response)
        } catch (ex: ClientRequestException) {
            val errorCode = ex.response.status.value
            return try {
                val errorText = ex.response.readText()
                // A fresh Json instance with ignoreUnknownKeys lets error bodies carry fields that
                // AppServerError does not declare.
                val appServerError = Json { ignoreUnknownKeys = true }.decodeFromString<AppServerError>(errorText)
                ApiError(
                    code = errorCode,
                    appServerError = appServerError,
                    errorMessage = appServerError.error.message
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
                ApiFailure(
                    error = ex,
                    errorMessage = ex.errorMessage()
                )
            }
        } catch (ex: Exception) {
            // Reached for any non-4xx failure, including 5xx responses and transport errors, which
            // therefore carry no HTTP status code.
            ex.printStackTrace()
            ApiFailure(
                error = ex,
                errorMessage = ex.errorMessage()
            )
        }
    }
}
