package com.zalvara.android.data.Dao

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase

/**
 * Base of the DAOs on the chat SQLite database (not Room): each names its [tableName] and gets
 * the shared queries.
 */
abstract class AbstractDao<T>(
    protected val db: SQLiteDatabase,
    protected val type: Class<T>
) {
    /** A column and the value it must hold, for WHERE clauses. */
    data class ColumnPair(val column: String, val value: String)

    abstract val tableName: String

    /** How many rows hold every given column value (all rows when none is given). */
    fun getDataCount(vararg where: ColumnPair): Long {
        val selection = where.joinToString(" AND ") { "${it.column} = ?" }.ifEmpty { null }
        val args = where.map { it.value }.toTypedArray().takeIf { it.isNotEmpty() }
        return DatabaseUtils.queryNumEntries(db, tableName, selection, args)
    }
}
