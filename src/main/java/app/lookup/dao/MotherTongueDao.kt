/*
 * Lists, clears or inserts MotherTongueDaoModel rows, and getAll returns a re-executable
 * SQLDelight Query.
 */
package app.lookup.dao

import com.squareup.sqldelight.Query as a_2
import com.squareup.sqldelight.Transacter as e_2

interface MotherTongueDao : e_2 {

	fun getAll(): a_2<MotherTongueDaoModel>

	fun deleteAll()

	fun insert(model: MotherTongueDaoModel)
}
