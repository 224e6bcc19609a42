package com.zalvara.android.ui.chat.chat.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.zalvara.android.MyApplication
import com.zalvara.android.data.Dao.MatchesTableModelDao

/**
 * The app's plain SQLite database (chat-era tables such as the stored match lists), opened once
 * per process on the application context.
 */
class DatabaseManager private constructor(context: Context) :
    SQLiteOpenHelper(context, NAME, null, VERSION) {

    /** The writable database. */
    val db: SQLiteDatabase get() = writableDatabase

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(MatchesTableModelDao.CREATE_TABLE)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS ${MatchesTableModelDao.TABLE}")
        onCreate(db)
    }

    companion object {
        private const val NAME = "zalvara_chat.db"
        private const val VERSION = 1

        @Volatile
        private var instance: DatabaseManager? = null

        @JvmStatic
        fun getInstance(): DatabaseManager =
            instance ?: synchronized(this) {
                instance ?: DatabaseManager(MyApplication.getAppContext()).also { instance = it }
            }
    }
}
