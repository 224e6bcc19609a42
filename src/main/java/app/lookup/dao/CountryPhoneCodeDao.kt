package app.lookup.dao

import zx.a_2
import zx.e_2

interface CountryPhoneCodeDao : e_2 {

	fun getAll(): a_2<CountryPhoneCodeDaoModel>

	/**
	 * Filters by the numeric code alone, and country plays no part in the match.
	 */
	fun getByCode(code: Long): a_2<CountryPhoneCodeDaoModel>

	fun deleteAll()

	fun insert(model: CountryPhoneCodeDaoModel)
}
