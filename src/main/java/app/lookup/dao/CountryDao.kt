package app.lookup.dao

import zx.a_2
import zx.e_2

/**
 * There is no update method, so rows change only through deleteAll and insert.
 */
interface CountryDao : e_2 {

	fun getAll(): a_2<CountryDaoModel>

	fun deleteAll()

	fun insert(model: CountryDaoModel)
}
