/*
 * Hides where country phone codes come from, so callers get an ApiResult without knowing the
 * source. CountryPhoneCodeApi implements it.
 */
package app.registration.countrycode

import com.zalvara.kmm.core.data.network.model.DataWrapper
import com.zalvara.kmm.registration.data.countryPhoneCode.repository.network.model.CountryPhoneCodeMasterNetworkModel
import result.ApiResult

interface CountryPhoneCodeSource {
    suspend fun fetchCountryPhoneCodes(): ApiResult<DataWrapper<CountryPhoneCodeMasterNetworkModel>>
}
