package selfieverification

import app.tracking3.SnowplowTracker
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.ui.rog.idproof.SelfieVerificationTrackingPayload
import executors.AppExecutors
import javax.inject.Inject

/**
 * Sends the selfie verification's steps (SelfieVerificationTrackingPayload: the member's login and
 * a selfie.verification.* status, landed to completed) to Snowplow.
 */
class SelfieVerificationTracker @Inject constructor(executors: AppExecutors) : SnowplowTracker(executors) {

    override fun getTrackerName() = "SelfieVerificationTracker"

    override fun getSupportedEvents() = listOf(TrackableEvent.selfie_verification)

    override val schema = "iglu:com.zalvara/selfie_verification/jsonschema/1-0-0"

    /** The payload names no event type: it is known by its status. */
    override fun canHandle(data: Map<String, Any?>) =
        data["status"]?.toString()?.startsWith("selfie.verification.") == true && data.containsKey("memberlogin")

    override fun track(data: Map<String, Any>): Boolean {
        sendPayload(SelfieVerificationTrackingPayload.fromMap(data).mapValues { it.value!! })
        return true
    }
}
