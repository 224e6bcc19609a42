/*
 * Sends connect and connect_confirmed events to Firebase, tagged with the experiment bucket the
 * tracker was built with. canHandle picks these two events. track puts the referrer and location
 * into a Bundle and posts it under the event name joined to the bucket.
 */
package app.tracking3

import android.os.Build
import android.os.Bundle
import app.chat.dialog.TrackableEventResolver
import executors.AppExecutors
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.utils.tracking.FirebaseTracking

class CtaActionTracker(
    executors: AppExecutors,
    private val trackingConnectExperiment: ExperimentBucket
) : CachingTracker(executors) {
    private val trackerName = "CTAActionTracker"
    companion object {
        private val supportedEvents = listOf(
            TrackableEvent.connect,
            TrackableEvent.connect_confirmed
        )
    }

    override fun canHandle(data: Map<String, Any?>): Boolean =
        TrackableEventResolver.resolve(data) in supportedEvents

    override fun getTrackerName(): String = trackerName

    override fun track(data: Map<String, Any>): Boolean {
        // In bucket O nothing is sent and false is returned, so the map is never cached and a
        // later identical event is tried again.
        if (trackingConnectExperiment == ExperimentBucket.O) {
            return false
        }
        val bundle = Bundle()
        val referrer = data["evt_ref"] as String?
        val source = data["evt_loc"] as String?
        with(bundle) {
            putString("evt_ref", referrer)
            putString("evt_loc", source)
            // For example, referrer "chat" and location "profile" on manufacturer X and model Y
            // give "chat/profile/X/Y"; a missing value shows as "null".
            putString("payload", "$referrer/$source/${Build.MANUFACTURER}/${Build.MODEL}")
        }
        // The name is the resolved event's text, an underscore, then the bucket's text.
        FirebaseTracking.trackEvent(
            "${TrackableEventResolver.resolve(data)}_$trackingConnectExperiment",
            bundle
        )
        return true
    }
}
