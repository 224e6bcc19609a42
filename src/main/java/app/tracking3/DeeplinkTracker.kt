/*
 * Turns a deeplink intent into tracking values and sends them to Snowplow. The companion's
 * extractTrackingParams reads the evt_ref and ml query parameters, Base64-decodes them, and
 * returns a map keyed memberlogin, evt_ref and screen. track later reads that map back, renames
 * memberlogin to ml, and merges it over snowplowBundle before sending.
 */
package app.tracking3

import executors.AppExecutors
import android.content.Intent
import android.net.Uri
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.utils.extensions.base64decode

class DeeplinkTracker(
    executors: AppExecutors,
    private val snowplowBundle: Map<String, Any>
) : SnowplowTracker(executors) {

    companion object {
        fun extractTrackingParams(intent: Intent, screen: String): Map<String, String>? {
            // Intents carrying a landing_panel extra are never tracked, whatever their data holds.
            if (intent.hasExtra("landing_panel"))
                return null
            // The raw encoded query is parsed again behind a "?" so its parameters can be read; an
            // intent with no data or no query yields null here.
            var trackingParameters =
                intent.data?.encodedQuery?.let { Uri.parse("?$it") }
            // The deeplink carries its tracking values Base64-encoded
            var ref =
                trackingParameters?.getQueryParameter("evt_ref")?.base64decode()
            var ml = trackingParameters?.getQueryParameter("ml")?.base64decode()
            // Both decoded values must be non-blank, otherwise no map is returned.
            return if (ref.isNullOrBlank() || ml.isNullOrBlank()) null else mapOf(
                "memberlogin" to ml,
                "evt_ref" to ref,
                "screen" to screen
            )
        }
    }

    override fun getTrackerName() = "DALTracking"

    override fun track(data: Map<String, Any>): Boolean {
        // A missing key returns false before anything is sent; the three entries override
        // same-named keys in snowplowBundle, because plus lets the right-hand map win.
        val params = snowplowBundle.plus(
            mapOf(
                "ml" to (data["memberlogin"] ?: return false),
                "evt_ref" to (data["evt_ref"] ?: return false),
                "screen" to (data["screen"] ?: return false)
            )
        )
        sendPayload(params)
        return true
    }

    override fun getSupportedEvents() =
        listOf(TrackableEvent.deeplink_launch)

    override val schema =
        "iglu:com.zalvara/DeeplinkAppLaunchTracking/jsonschema/1-0-0"
}
