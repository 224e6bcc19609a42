package com.zalvara.android.data.preference

import android.content.Context

/** The older key-value store (its own preferences file): the call service's login lives here. */
class PrefSaverOld(context: Context) {
    private val prefs = context.getSharedPreferences("zalvara_old_prefs", Context.MODE_PRIVATE)

    fun save(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun get(key: String): String? = prefs.getString(key, null)
}
