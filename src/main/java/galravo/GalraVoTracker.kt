package galravo

import app.tracking3.TrackerManager
import com.zalvara.android.tracking.GalraVoPhoneVerifyPhoneCtaEvent
import javax.inject.Inject

/**
 * Tracks the verify-phone (GalraVo) CTAs with the screen they were used on.
 */
class GalraVoTracker @Inject constructor(private val tracker: TrackerManager) {

    fun track(event: GalraVoPhoneVerifyPhoneCtaEvent, source: String) {
        tracker.dispatch(mapOf("event_type" to "galra_vo", "event_name" to event.name, "source" to source))
    }
}
