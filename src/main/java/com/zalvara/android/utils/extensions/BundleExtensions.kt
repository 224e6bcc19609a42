package com.zalvara.android.utils.extensions

import android.os.Bundle

/** The bundle's non-null values by key. */
fun Bundle.toAnyMap(): Map<String, Any> =
    keySet().mapNotNull { key -> get(key)?.let { key to it } }.toMap()
