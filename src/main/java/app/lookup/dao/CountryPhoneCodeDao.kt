/*
 * Accesses phone-code rows: it lists them all, queries the rows matching a numeric code, clears
 * the table or inserts one row.
 */
package app.lookup.dao

import com.squareup.sqldelight.Query as a_2
import com.squareup.sqldelight.Transacter as e_2

interface CountryPhoneCodeDao : e_2 {

	fun getAll(): a_2<CountryPhoneCodeDaoModel>

	fun getByCode(code: Long): a_2<CountryPhoneCodeDaoModel>

	fun deleteAll()

	fun insert(model: CountryPhoneCodeDaoModel)
}
