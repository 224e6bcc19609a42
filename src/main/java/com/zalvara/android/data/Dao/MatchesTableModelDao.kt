package com.zalvara.android.data.Dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

/**
 * The stored match lists of the chat database: one row per profile and list type
 * ([COLUMN_MATCHES_TYPE], e.g. "8" for the onboarding picks).
 */
class MatchesTableModelDao(
    db: SQLiteDatabase,
    type: Class<MatchesTableModelDao>
) : AbstractDao<MatchesTableModelDao>(db, type) {

    override val tableName: String = TABLE

    /** Replaces the stored profiles of list [matchesType] with [profileIds]. */
    fun replaceMatches(matchesType: String, profileIds: List<String>) {
        db.beginTransaction()
        try {
            db.delete(TABLE, "$COLUMN_MATCHES_TYPE = ?", arrayOf(matchesType))
            profileIds.forEach { id ->
                db.insert(TABLE, null, ContentValues().apply {
                    put(COLUMN_PROFILE_ID, id)
                    put(COLUMN_MATCHES_TYPE, matchesType)
                })
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    companion object {
        const val TABLE = "MatchesTableModel"
        const val COLUMN_PROFILE_ID = "PROFILE_ID"
        const val COLUMN_MATCHES_TYPE = "MATCHES_TYPE"

        /** The table's schema, created by the chat database. */
        const val CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS $TABLE ($COLUMN_PROFILE_ID TEXT NOT NULL, $COLUMN_MATCHES_TYPE TEXT NOT NULL, " +
                "PRIMARY KEY ($COLUMN_PROFILE_ID, $COLUMN_MATCHES_TYPE))"
    }
}
