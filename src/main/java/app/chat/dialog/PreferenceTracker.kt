package app.chat.dialog

import com.zalvara.android.utils.tracking.snow_plow.Schema

/**
 * Sends preference-related tracking events (e.g. the most-preferred matches toggle) with the
 * member's login added.
 */
interface PreferenceTracker {
    /** Sends [payload] under [schema]; [realtime] events go out at once instead of in a batch. */
    fun track(schema: Schema, payload: Map<String, Any>, realtime: Boolean = false)
}
