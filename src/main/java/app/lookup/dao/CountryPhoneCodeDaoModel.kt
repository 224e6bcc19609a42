/*
 * Holds one phone-code row with a numeric code, its country name, and a minimum and a maximum
 * length as Longs, and toString prints each field per line.
 */
package app.lookup.dao

import kotlin.text.trimMargin

data class CountryPhoneCodeDaoModel(
        val id: Long,
        val code: Long,
        val country: String,
        val minLength: Long,
        val maxLength: Long
) {

    override fun toString(): String {
        return """
  |CountryPhoneCodeDaoModel [
  |  id: $id
  |  code: $code
  |  country: $country
  |  minLength: $minLength
  |  maxLength: $maxLength
  |]
  """.trimMargin()
    }
}
