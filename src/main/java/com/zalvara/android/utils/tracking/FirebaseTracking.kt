package com.zalvara.android.utils.tracking

import android.os.Bundle
import android.util.Log

/**
 * App events for Firebase Analytics: a name and optional parameters. Events are written to the
 * log under [TAG] (the analytics SDK is not part of this build).
 */
object FirebaseTracking {

    private const val TAG = "FirebaseTracking"

    /** Names of the quick-response experiment events, one per variant. */
    enum class QUICK_RESPONSE { quick_response_a, quick_response_b }

    @JvmStatic
    @JvmOverloads
    fun trackEvent(name: String, params: Bundle? = null) {
        val extras = params?.keySet()?.joinToString { "$it=${params.get(it)}" }.orEmpty()
        Log.i(TAG, if (extras.isEmpty()) name else "$name {$extras}")
    }
}
