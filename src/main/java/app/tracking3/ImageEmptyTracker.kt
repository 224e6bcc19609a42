/*
 * Reports image_empty events to Firebase under a name suffixed with the experiment bucket given at
 * construction, so each bucket shows up as its own event.
 */
package app.tracking3

import executors.AppExecutors
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.utils.tracking.FirebaseTracking
import app.chat.dialog.TrackableEventResolver

class ImageEmptyTracker(
    executors: AppExecutors,
    private val trackingConnectExperiment: ExperimentBucket
) : CachingTracker(executors) {
    override fun getTrackerName() = "ImageEmptyTracker"

    companion object {
        private val imageEmptyEvents = listOf(
            TrackableEvent.image_empty
        )
    }

    override fun canHandle(data: Map<String, Any?>) =
        imageEmptyEvents.contains(TrackableEventResolver.resolve(data))

    override fun track(data: Map<String, Any>): Boolean {
        // The event data is ignored; only the bucket's toString varies the name, and success is
        // always reported.
        FirebaseTracking.trackEvent("image_empty_${trackingConnectExperiment}")
        return true
    }
}
