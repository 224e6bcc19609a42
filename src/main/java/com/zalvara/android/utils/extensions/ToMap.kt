package com.zalvara.android.utils.extensions

import android.content.Intent
import android.os.Bundle

/**
 * The bundle's entries as strings by key; null values are left out. A null bundle gives an empty
 * map.
 */
fun Bundle?.toMap(): Map<String, String> {
    if (this == null) return emptyMap()
    val result = LinkedHashMap<String, String>()
    for (key in keySet()) {
        @Suppress("DEPRECATION")
        get(key)?.let { result[key] = it.toString() }
    }
    return result
}

/** The intent's extras as strings by key; an intent without extras gives an empty map. */
fun Intent?.toMap(): Map<String, String> = this?.extras.toMap()
