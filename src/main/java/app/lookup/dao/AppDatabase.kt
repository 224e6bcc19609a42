/*
 * Declares the SQLDelight database entry point, which builds the schema and a database instance
 * over a given SqlDriver through impl helpers and hands out the four lookup-table DAOs.
 */
package app.lookup.dao

import app.lookup.dao.impl.newInstance
import app.lookup.dao.impl.schema
import com.squareup.sqldelight.Transacter as e_2
import com.squareup.sqldelight.db.SqlDriver as c_2

interface AppDatabase : e_2 {

  fun getIdentityDao(): ReligionDao

  fun getCountryPhoneCodeDao(): CountryPhoneCodeDao

  fun getRelationDao(): MotherTongueDao

  fun getCountryDao(): CountryDao

  companion object {
    fun getSchema(): c_2.Schema = AppDatabase::class.schema

    fun create(driver: c_2): AppDatabase = AppDatabase::class.newInstance(driver)
  }
}
