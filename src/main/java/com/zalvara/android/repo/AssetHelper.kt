package com.zalvara.android.repo

import android.content.Context

/**
 * Reads files bundled in the app's assets.
 */
class AssetHelper(private val context: Context) {

    /** The whole asset at [path] as UTF-8 text. */
    fun readAsset(path: String): String =
        context.assets.open(path).bufferedReader(Charsets.UTF_8).use { it.readText() }
}
