package com.zalvara.android.data.preference

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * [IPreferenceHelper] on shared preferences; objects are kept as JSON.
 */
class AppPreferenceHelper private constructor(context: Context) : IPreferenceHelper {

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE, Context.MODE_PRIVATE)
    private val gson = Gson()

    override var experimentInfo: ExperimentInfo
        get() = read("experiment_info", ExperimentInfo::class.java) ?: ExperimentInfo()
        set(value) = write("experiment_info", value)

    /** The Google advertising id, "" until known. */
    var gaid: String
        get() = prefs.getString("gaid", null) ?: ""
        set(value) = prefs.edit().putString("gaid", value).apply()

    private fun <T> read(key: String, type: Class<T>): T? =
        prefs.getString(key, null)?.let { runCatching { gson.fromJson(it, type) }.getOrNull() }

    private fun write(key: String, value: Any?) = prefs.edit().putString(key, gson.toJson(value)).apply()

    companion object {
        private const val FILE = "app_preferences"

        /** The settings of the app's context (the underlying preferences are shared). */
        @JvmStatic
        fun getInstance(context: Context): AppPreferenceHelper = AppPreferenceHelper(context)
    }
}
