/*
 * Lists, clears or inserts CountryDaoModel rows, and getAll returns a re-executable SQLDelight
 * Query.
 */
package app.lookup.dao

import com.squareup.sqldelight.Query as a_2
import com.squareup.sqldelight.Transacter as e_2

interface CountryDao : e_2 {

	fun getAll(): a_2<CountryDaoModel>

	fun deleteAll()

	fun insert(model: CountryDaoModel)
}
