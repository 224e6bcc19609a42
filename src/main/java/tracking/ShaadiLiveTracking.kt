package tracking

import app.trackingapi.TrackingApi
import com.zalvara.android.data.network.soa_api.tracking.request.trackEvents.EventBody
import com.zalvara.android.data.preference.AppPreferenceHelper
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The live events' taps, sent to the tracking endpoint in the background. */
class ShaadiLiveTracking @Inject constructor(
    private val api: TrackingApi,
    private val preferenceHelper: AppPreferenceHelper
) {
    fun track(event: ShaadiLiveTrackingEvent) {
        val memberId = preferenceHelper.memberId ?: return
        val body = EventBody(mapOf("type" to "zalvara_live", "event_name" to event.name) + event.extras)
        CoroutineScope(Dispatchers.IO).launch { api.postEvent(memberId, body) }
    }
}

/** A live event's tap: its name and, for a widget's button, the event's id. */
sealed class ShaadiLiveTrackingEvent(val name: String, val extras: Map<String, Any?> = emptyMap()) {
    class Click(name: String) : ShaadiLiveTrackingEvent(name)
    class ButtonClick(widgetName: String, id: Int) : ShaadiLiveTrackingEvent(widgetName, mapOf("event_id" to id))
}
