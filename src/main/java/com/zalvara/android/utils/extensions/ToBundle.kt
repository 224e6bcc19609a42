package com.zalvara.android.utils.extensions

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * The map as a [Bundle], each value stored with its own type (strings, numbers, booleans,
 * parcelables and serializables); null values are stored as null strings and any other value as
 * its string form.
 */
fun Map<String, Any?>.toBundle(): Bundle = Bundle().also { bundle ->
    for ((key, value) in this) {
        when (value) {
            null -> bundle.putString(key, null)
            is String -> bundle.putString(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            is Double -> bundle.putDouble(key, value)
            is Float -> bundle.putFloat(key, value)
            is Bundle -> bundle.putBundle(key, value)
            is Parcelable -> bundle.putParcelable(key, value)
            is Serializable -> bundle.putSerializable(key, value)
            else -> bundle.putString(key, value.toString())
        }
    }
}
