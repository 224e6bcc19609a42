package com.zalvara.kmm.registration.data.countryPhoneCode.repository.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The bundled list of countries and their telephone (ISD) codes. */
@Serializable
data class CountryPhoneCodeMasterNetworkModel(
    @SerialName("country_phone_codes") val countryPhoneCodes: List<CountryPhoneCode>
) {
    @Serializable
    data class CountryPhoneCode(val country: String, val isd: String)
}
