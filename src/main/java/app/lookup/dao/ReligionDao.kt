/*
 * Lists, clears or inserts ReligionDaoModel rows, and getAll returns a re-executable SQLDelight
 * Query.
 */
package app.lookup.dao

import com.squareup.sqldelight.Query as a_2
import com.squareup.sqldelight.Transacter as e_2

interface ReligionDao : e_2 {

	fun getAll(): a_2<ReligionDaoModel>

	fun deleteAll()

	fun insert(model: ReligionDaoModel)
}
