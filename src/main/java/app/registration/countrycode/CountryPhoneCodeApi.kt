/*
 * Loads the country phone code master as JSON text from JsonLoader and decodes it into a
 * DataWrapper, returning an ApiResult. A missing text or a decoding error becomes an ApiFailure
 * instead of an exception.
 */
package app.registration.countrycode

import com.zalvara.kmm.core.data.network.model.AppServerError
import com.zalvara.kmm.core.data.network.model.DataWrapper
import com.zalvara.kmm.registration.data.countryPhoneCode.repository.network.model.CountryPhoneCodeMasterNetworkModel
import io.ktor.client.features.ClientRequestException
import io.ktor.client.statement.readText
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import loader.JsonLoader
import network.errorMessage
import result.ApiError
import result.ApiFailure
import result.ApiResult
import result.ApiSuccess

class CountryPhoneCodeApi(private val jsonLoader: JsonLoader) : CountryPhoneCodeSource {
    override suspend fun fetchCountryPhoneCodes(): ApiResult<DataWrapper<CountryPhoneCodeMasterNetworkModel>> {
        // The key selects the resource. A null result means nothing was loaded, so the method
        // returns a failure before any decoding is attempted.
        val dataString = jsonLoader.load("countryPhoneCodeMaster")
        if (dataString == null){
            val error = Exception("JSON Not loaded")
            return ApiFailure(error = error, errorMessage = error.message ?: "")
        }
        // With ignoreUnknownKeys, the JSON may carry fields that the model does not declare
        // without decoding failing.
        val jsonDecoder = Json { ignoreUnknownKeys = true }
        return try {
            val data = jsonDecoder.decodeFromString<DataWrapper<CountryPhoneCodeMasterNetworkModel>>(dataString)
            ApiSuccess(data)
        } catch (exception: ClientRequestException) {
            val code = exception.response.status.value
            try {
                val errorJsonDecoder = Json { ignoreUnknownKeys = true }
                val errorEntity = errorJsonDecoder.decodeFromString<AppServerError>(exception.response.readText())
                ApiError(
                    code = code,
                    appServerError = errorEntity,
                    errorMessage = errorEntity.error.message
                )
            } catch (e: Exception) {
                e.printStackTrace()
                ApiFailure(error = e, errorMessage = e.errorMessage())
            }
        } catch (exception: Exception) {
            // Any other error, such as malformed JSON or a missing required field, is logged and
            // wrapped as ApiFailure, with its message taken from the errorMessage extension.
            exception.printStackTrace()

            ApiFailure(error = exception, errorMessage = exception.errorMessage())
        }
    }
}
