package com.zalvara.android.data.preference

import android.content.Context
import android.content.SharedPreferences

/**
 * Key-value settings of the app (one shared preferences file). Missing keys read as "", 0 or false.
 */
class PreferenceUtil private constructor(context: Context) {

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    fun setPreference(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun setPreference(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    fun setPreference(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getPreference(key: String): String = prefs.getString(key, null) ?: ""

    fun getPreferenceLong(key: String): Long = prefs.getLong(key, 0L)

    fun setPreference(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun getPreferenceInt(key: String): Int = prefs.getInt(key, 0)

    fun getBooleanPreference(key: String): Boolean = prefs.getBoolean(key, false)

    fun getPreferenceBoolean(key: String): Boolean = getBooleanPreference(key)

    /** The signed-in member's login, "" when signed out. */
    fun getMemberLogin(): String = getPreference("logger_memberlogin")

    /** Whether a member is signed in. */
    fun isMemberActive(): Boolean = getMemberLogin().isNotBlank()

    fun hasContainedPreferenceKey(key: String): Boolean = prefs.contains(key)

    fun removePreferences(key: String) = prefs.edit().remove(key).apply()

    companion object {
        private const val FILE = "zalvara_preferences"

        /** The settings of the app's context (the underlying preferences are shared). */
        @JvmStatic
        fun getInstance(context: Context): PreferenceUtil = PreferenceUtil(context)
    }
}
