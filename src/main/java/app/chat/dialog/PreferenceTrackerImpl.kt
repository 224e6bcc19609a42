package app.chat.dialog

import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.memberLogin
import com.zalvara.android.utils.tracking.snow_plow.Schema
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowBatchTracker
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowRealtimeTracker

/**
 * [PreferenceTracker] on the Snowplow trackers: the member's login is added to each payload, then
 * it goes to the realtime or the batch tracker.
 */
class PreferenceTrackerImpl(
    private val preferenceHelper: AppPreferenceHelper,
    private val batchTracker: SnowPlowBatchTracker,
    private val realtimeTracker: SnowPlowRealtimeTracker
) : PreferenceTracker {

    override fun track(schema: Schema, payload: Map<String, Any>, realtime: Boolean) {
        val event = payload + ("memberlogin" to preferenceHelper.memberLogin)
        if (realtime) realtimeTracker.track(schema, event) else batchTracker.track(schema, event)
    }
}
