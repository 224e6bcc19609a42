/*
 * Loads the lookupMaster JSON through JsonLoader and decodes it into a DataWrapper, reporting the
 * outcome as an ApiResult. A decoded payload becomes ApiSuccess; a ClientRequestException becomes
 * ApiError by decoding its response body as AppServerError; any other exception, or an error body
 * that fails to decode, becomes ApiFailure with a message from errorMessage; a null load also
 * becomes ApiFailure.
 */
package lookup

import com.zalvara.kmm.core.data.network.model.AppServerError
import com.zalvara.kmm.core.data.network.model.DataWrapper
import com.zalvara.kmm.registration.data.lookup.repository.network.model.LookupMasterNetworkModel
import loader.JsonLoader
import io.ktor.client.features.ClientRequestException
import io.ktor.client.statement.readText
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import result.ApiError
import result.ApiFailure
import result.ApiResult
import result.ApiSuccess
import network.errorMessage

class LookupApi(private val jsonLoader: JsonLoader) : LookupDataSource {
    override suspend fun fetchFromJson(): ApiResult<DataWrapper<LookupMasterNetworkModel>> {
        val json = jsonLoader.load("lookupMaster")

        if (json != null) {
            val jsonFormatter = Json(builderAction = ItemJsonConfigurator.instance)
            return try {
                val response = jsonFormatter.decodeFromString<DataWrapper<LookupMasterNetworkModel>>(json)
                ApiSuccess(response)
            } catch (e: ClientRequestException) {
                // HTTP status code kept as ApiError.code, for example 404 for a not-found
                // response.
                val errorCode = e.response.status.value
                // Nested try so that an unreadable or malformed error body falls back to
                // ApiFailure instead of escaping.
                try {
                    val errorJsonFormatter = Json(builderAction = ErrorJsonConfigurator.instance)
                    val errorResponse = errorJsonFormatter.decodeFromString<AppServerError>(
                        e.response.readText()
                    )
                    ApiError(
                        code = errorCode,
                        appServerError = errorResponse,
                        errorMessage = errorResponse.error.message
                    )
                } catch (jsonException: Exception) {
                    jsonException.printStackTrace()
                    ApiFailure(
                        error = jsonException, errorMessage = errorMessage(jsonException)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ApiFailure(error = e, errorMessage = errorMessage(e))
            }
        } else {
            // errorMessage is not used here, so the message is this literal text rather than one
            // of the generic strings.
            val error = Exception("JSON Not loaded")
            return ApiFailure(
                error = error, errorMessage = error.message ?: ""
            )
        }
    }
}
