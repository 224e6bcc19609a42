/*
 * Wraps one SharedPreferences file named by key, which must be set before prefs is first read.
 * Objects are stored as Gson JSON strings, and clear empties the file.
 */
package app.experiment2

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

open class PreferenceStore(val context: Context) {

    val gson: Gson by lazy { Gson() }

    val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(key, Context.MODE_PRIVATE)
    }

    lateinit var key: String

    fun clear() {
        prefs.edit().clear().apply()
    }

    fun saveObject(key: String, obj: Any?) {
        prefs.edit().apply {
            putString(key, gson.toJson(obj))
            apply()
        }
    }

}
