/*
 * Forwards a fixed set of events to Firebase as named events. canHandle accepts data whose
 * resolved event is in firebaseEvents, or whose event_type is matches_card_image_swipe. track then
 * picks the event name and attaches the optional profile_id and extras strings in a Bundle.
 */
package app.tracking3

import executors.AppExecutors
import android.os.Bundle
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.utils.tracking.FirebaseTracking
import app.chat.dialog.TrackableEventResolver

class FirebaseTracker(executors: AppExecutors) : CachingTracker(executors) {
    override fun getTrackerName() = "FirebaseTracker"

    companion object {
        private val firebaseEvents = listOf(
            TrackableEvent.profile_options,
            TrackableEvent.relation_cta,
            TrackableEvent.matches_card_type,
            TrackableEvent.testing,
            TrackableEvent.exceptions,
            TrackableEvent.app_rating,
            TrackableEvent.contextual_photo_upload,
            TrackableEvent.onboarding_interest_old,
            TrackableEvent.onboarding_interest,
            TrackableEvent.reg_photo_upload,
            TrackableEvent.retry_photo_upload,
            TrackableEvent.add_photo_later,
            TrackableEvent.MARK_AS_VIEWED,
            TrackableEvent.stoppage_photo_upload,
            TrackableEvent.rog_id_proof,
            TrackableEvent.number_verification,
            TrackableEvent.in_app_update,
            TrackableEvent.number_verification,
            TrackableEvent.photos_upload_count,
            TrackableEvent.battery_optimization,
            TrackableEvent.selfie_verification,
            TrackableEvent.login,
            TrackableEvent.login_via_homescreen,
            TrackableEvent.dr_photo_upload,
        )
    }

    /**
     * The swipe event is matched on the raw event_type string rather than through the resolver.
     */
    override fun canHandle(data: Map<String, Any?>) =
        firebaseEvents.contains(TrackableEventResolver.resolve(data))
            || data["event_type"] == "matches_card_image_swipe"

    override fun track(data: Map<String, Any>): Boolean {
        val profileId = data["profile_id"] as String?
        val action = (data["action"]) ?: (data["event_type"]) ?: return false

        // For app_rating the name is action joined to evt_ref, so action "submit" with evt_ref
        // "home" gives "submithome"; a missing evt_ref is appended as "null" by String.plus.
        val key =
            if (TrackableEvent.app_rating.toString() == data["event_type"]) data["action"] as String + data["evt_ref"] else action
        val extras = data["extras"] as String?

        FirebaseTracking.trackEvent(
            key as String,
            Bundle().apply {
                // profile_id and extras are read as nullable Strings, so absent keys are simply
                // left out of the Bundle.
                profileId?.let { putString("profile_id", it) }
                extras?.let { putString("extras", extras) }
            }
        )

        return true
    }
}
