/*
 * Fetches a guest token by POSTing to the guest auth path under the configured base URL, with a
 * JSON content type and the supplied headers. The HTTP client comes lazily from the holder, while
 * the headers factory is invoked again on every request. A ClientRequestException has its body
 * decoded as an AppServerError and becomes ApiError carrying the HTTP status. Any other exception,
 * including a failure to decode that error body, becomes ApiFailure.
 */
package guestApi

import com.zalvara.kmm.core.data.network.model.AppServerError
import com.zalvara.kmm.core.data.network.model.DataWrapper
import com.zalvara.kmm.core.data.network.model.SoaHeaders
import com.zalvara.kmm.guest.data.guest.repository.network.model.GuestToken
import config.ApiDomains
import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.url
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import network.HttpClientHolder
import network.errorMessage
import result.ApiError
import result.ApiFailure
import result.ApiResult
import result.ApiSuccess

internal class GuestApiImpl(
    private val gateway: HttpClientHolder,
    private val soaHeaders: () -> SoaHeaders,
    private val apiDomains: ApiDomains,
) : GuestApi {

    private val httpClient by lazy { gateway.createHttpClient() }

    /**
     * Every caught failure becomes ApiError or ApiFailure, so callers branch on the result.
     */
    override suspend fun getToken(): ApiResult<DataWrapper<GuestToken>> {
        var errorStatus: Int
        // The path is appended with no separator, so baseUrl needs its trailing slash for the URL
        // to be well formed.
        val url = apiDomains.baseUrl + "api/auth/guest"
        // The guest request is sent with the third header value cleared
        val baseHeaders = soaHeaders()
        val soaheader = baseHeaders.copy(baseHeaders.component1(), baseHeaders.component2(), null)
        return try {
            // One client is created lazily and shared across calls.
            httpClient.post<DataWrapper<GuestToken>> {
                url(url)
                headers {
                    contentType(ContentType.Application.Json)
                    for ((key, value) in soaheader.toHeaders()) {
                        append(key, value)
                    }
                }
            }.let {
                ApiSuccess(it)
            }
        } catch (e: ClientRequestException) {
            // The status is read before the body so that ApiError keeps the real HTTP code even
            // though the body is parsed separately.
            errorStatus = e.response.status.value
            try {
                val json = Json {
                    // coerceInputValues makes null values for non-nullable fields with defaults,
                    // and unknown enum values, fall back to their defaults instead of failing the
                    // decode.
                    coerceInputValues = true
                }
                val response: AppServerError = json.decodeFromString(e.response.readText())
                ApiError(code = errorStatus, appServerError = response, errorMessage = response.error.message)
            } catch (ex: Exception) {
                ex.printStackTrace()
                // If the error body is not valid AppServerError JSON, the parse exception is
                // reported and the HTTP status is lost.
                ApiFailure(error = ex, errorMessage = ex.errorMessage())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Other exceptions, such as server-response or connection errors, end here and are
            // reported with no status code.
            ApiFailure(error = e, errorMessage = e.errorMessage())
        }
    }
}
