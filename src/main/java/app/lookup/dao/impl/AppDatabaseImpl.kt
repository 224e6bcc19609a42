/*
 * Builds the lookup database over one SqlDriver: newInstance makes an implementation whose four
 * DAOs share the driver, and Schema creates their four tables at version 1. Each read returns a
 * Query kept in that DAO's list of live queries, and each delete or insert notifies that list so
 * observers re-run their reads. Statements carry numeric identifiers, and each DAO uses its own
 * block of them.
 */
package app.lookup.dao.impl

import app.lookup.dao.AppDatabase
import app.lookup.dao.CountryDao
import app.lookup.dao.CountryDaoModel
import app.lookup.dao.CountryPhoneCodeDao
import app.lookup.dao.CountryPhoneCodeDaoModel
import app.lookup.dao.MotherTongueDao
import app.lookup.dao.MotherTongueDaoModel
import app.lookup.dao.ReligionDao
import app.lookup.dao.ReligionDaoModel
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import kotlin.reflect.KClass

/*
 * The lookup database on the SQLDelight runtime (what SQLDelight's generator makes from the schema):
 * one table a DAO, named as its model, and the DAOs' queries.
 */

internal val KClass<AppDatabase>.schema: SqlDriver.Schema
    get() = AppDatabaseImpl.Schema

internal fun KClass<AppDatabase>.newInstance(driver: SqlDriver): AppDatabase = AppDatabaseImpl(driver)

/**
 * The DAOs are made once per database and returned by the getters; getIdentityDao hands out the
 * religion table and getRelationDao the mother-tongue table.
 */
private class AppDatabaseImpl(driver: SqlDriver) : TransacterImpl(driver), AppDatabase {
    private val religionDao = ReligionDaoImpl(driver)
    private val countryPhoneCodeDao = CountryPhoneCodeDaoImpl(driver)
    private val motherTongueDao = MotherTongueDaoImpl(driver)
    private val countryDao = CountryDaoImpl(driver)

    override fun getIdentityDao(): ReligionDao = religionDao
    override fun getCountryPhoneCodeDao(): CountryPhoneCodeDao = countryPhoneCodeDao
    override fun getRelationDao(): MotherTongueDao = motherTongueDao
    override fun getCountryDao(): CountryDao = countryDao

    object Schema : SqlDriver.Schema {
        override val version: Int get() = 1

        override fun create(driver: SqlDriver) {
            // The three option tables share one column layout, which matches the four-value rows
            // OptionTable reads and writes.
            for (table in listOf("ReligionDaoModel", "MotherTongueDaoModel", "CountryDaoModel")) {
                driver.execute(null, "CREATE TABLE $table (id INTEGER NOT NULL PRIMARY KEY, " +
                    "displayValue TEXT NOT NULL, value TEXT, category TEXT)", 0)
            }
            driver.execute(null, "CREATE TABLE CountryPhoneCodeDaoModel (id INTEGER NOT NULL PRIMARY KEY, " +
                "code INTEGER NOT NULL, country TEXT NOT NULL, minLength INTEGER NOT NULL, maxLength INTEGER NOT NULL)", 0)
        }

        override fun migrate(driver: SqlDriver, oldVersion: Int, newVersion: Int) {}
    }
}

/** A table of id, display value, value and category rows (religions, mother tongues, countries). */
private abstract class OptionTable<T : Any>(
    private val driver: SqlDriver,
    private val table: String,
    private val key: Int,
    private val row: (Long, String, String?, String?) -> T
) : TransacterImpl(driver) {
    /**
     * Holds the queries handed out by all(); clear and add notify only this list, so only readers
     * of the same table re-run after a write.
     */
    private val queries: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Columns are read by position in the order the schema creates them; id and displayValue are
     * NOT NULL there, which the !! calls rely on.
     */
    fun all(): Query<T> = Query(key, queries, driver, "$table.sq", "getAll", "SELECT * FROM $table") { c: SqlCursor ->
        row(c.getLong(0)!!, c.getString(1)!!, c.getString(2), c.getString(3))
    }

    fun clear() {
        // Identifiers come from the table's key: reading uses key, deleting key + 1, inserting key
        // + 2, so the religion table uses 100 to 102 and the country table 300 to 302.
        driver.execute(key + 1, "DELETE FROM $table", 0)
        notifyQueries(key + 1) { queries }
    }

    fun add(id: Long, displayValue: String, value: String?, category: String?) {
        // The insert names no columns, so the four bound values must follow the schema's column
        // order; value and category may be bound as null.
        driver.execute(key + 2, "INSERT INTO $table VALUES (?, ?, ?, ?)", 4) {
            bindLong(1, id)
            bindString(2, displayValue)
            bindString(3, value)
            bindString(4, category)
        }
        notifyQueries(key + 2) { queries }
    }
}

private class ReligionDaoImpl(driver: SqlDriver) :
    OptionTable<ReligionDaoModel>(driver, "ReligionDaoModel", 100, ::ReligionDaoModel), ReligionDao {
    override fun getAll() = all()
    override fun deleteAll() = clear()
    override fun insert(model: ReligionDaoModel) = add(model.id, model.displayValue, model.value, model.category)
}

private class MotherTongueDaoImpl(driver: SqlDriver) :
    OptionTable<MotherTongueDaoModel>(driver, "MotherTongueDaoModel", 200, ::MotherTongueDaoModel), MotherTongueDao {
    override fun getAll() = all()
    override fun deleteAll() = clear()
    override fun insert(model: MotherTongueDaoModel) = add(model.id, model.displayValue, model.value, model.category)
}

private class CountryDaoImpl(driver: SqlDriver) :
    OptionTable<CountryDaoModel>(driver, "CountryDaoModel", 300, ::CountryDaoModel), CountryDao {
    override fun getAll() = all()
    override fun deleteAll() = clear()
    override fun insert(model: CountryDaoModel) = add(model.id, model.displayValue, model.value, model.category)
}

private class CountryPhoneCodeDaoImpl(private val driver: SqlDriver) : TransacterImpl(driver), CountryPhoneCodeDao {
    private val queries: MutableList<Query<*>> = copyOnWriteList()

    private fun model(c: SqlCursor) =
        CountryPhoneCodeDaoModel(c.getLong(0)!!, c.getLong(1)!!, c.getString(2)!!, c.getLong(3)!!, c.getLong(4)!!)

    /**
     * The phone-code table uses the same pattern with identifiers 400 to 403, because its five
     * columns differ from the option tables' layout.
     */
    override fun getAll(): Query<CountryPhoneCodeDaoModel> =
        Query(400, queries, driver, "CountryPhoneCodeDaoModel.sq", "getAll", "SELECT * FROM CountryPhoneCodeDaoModel", ::model)

    /**
     * Each call makes a new query for its own code, but that query uses the shared list, so
     * inserts and deletes also notify readers of a single code.
     */
    override fun getByCode(code: Long): Query<CountryPhoneCodeDaoModel> = ByCode(code)

    override fun deleteAll() {
        driver.execute(401, "DELETE FROM CountryPhoneCodeDaoModel", 0)
        notifyQueries(401) { queries }
    }

    override fun insert(model: CountryPhoneCodeDaoModel) {
        driver.execute(402, "INSERT INTO CountryPhoneCodeDaoModel VALUES (?, ?, ?, ?, ?)", 5) {
            bindLong(1, model.id)
            bindLong(2, model.code)
            bindString(3, model.country)
            bindLong(4, model.minLength)
            bindLong(5, model.maxLength)
        }
        notifyQueries(402) { queries }
    }

    /** The rows of one code; the code is bound as the query's parameter. */
    private inner class ByCode(private val code: Long) : Query<CountryPhoneCodeDaoModel>(queries, ::model) {
        /**
         * The code is bound again on every execution, so a re-run after a notification reads the
         * current rows for the same code.
         */
        override fun execute(): SqlCursor =
            driver.executeQuery(403, "SELECT * FROM CountryPhoneCodeDaoModel WHERE code = ?", 1) { bindLong(1, code) }
    }
}
