/*
 * Watches listing_view events and logs a notification_invalidation Firebase event when the view
 * has ENTRY_SOURCE 0 and the paging store reports that the given profile type has reached page 1.
 */
package app.tracking3

import executors.AppExecutors
import app.di.ProfilePagingStore
import app.chat.dialog.TrackableEventResolver
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.tracking.FirebaseTracking

class ListingMonitoringTracker(
    executors: AppExecutors,
    private val pageRepo: ProfilePagingStore
) : CachingTracker(executors) {
    override fun getTrackerName() = "ListingMonitoringTracker"

    override fun canHandle(data: Map<String, Any?>): Boolean {
        return TrackableEventResolver.resolve(data) == TrackableEvent.listing_view
    }

    override fun track(data: Map<String, Any>): Boolean {
        try {
            // These casts throw if ENTRY_SOURCE or profile_type is missing or has another type;
            // the catch below turns that into false.
            val entrySource = data["ENTRY_SOURCE"] as Int
            val type = data["profile_type"] as ProfileTypeConstants
            if (entrySource == 0 && pageRepo.hasReachedPage(type, 1)) {
                FirebaseTracking.trackEvent("notification_invalidation")
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

}
