/*
 * Reports profile deletions to Firebase. canHandle accepts only data whose event_type reads
 * profile_deleted, and track then sends one event with the reason as a string parameter.
 */
package profiledelete

import android.os.Bundle
import app.tracking3.CachingTracker
import com.zalvara.android.utils.tracking.FirebaseTracking
import executors.AppExecutors
import javax.inject.Inject

/** Sends a deleted profile (DeleteResult's profile_deleted, with the reason the member gave) to Firebase. */
class ProfileDeleteTracker @Inject constructor(executors: AppExecutors) : CachingTracker(executors) {

    override fun getTrackerName() = "ProfileDeleteTracker"

    override fun canHandle(data: Map<String, Any?>) = data["event_type"]?.toString() == "profile_deleted"

    override fun track(data: Map<String, Any>): Boolean {
        // A missing reason puts a null string into the bundle; track returns true in every case.
        FirebaseTracking.trackEvent("profile_deleted", Bundle().apply { putString("reason", data["reason"]?.toString()) })
        return true
    }
}
