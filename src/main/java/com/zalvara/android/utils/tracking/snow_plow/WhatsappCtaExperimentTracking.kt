package com.zalvara.android.utils.tracking.snow_plow

import app.tracking3.TrackerManager
import javax.inject.Inject

/**
 * Tracks the premium pitches shown in the WhatsApp CTA experiment: the pitch's premium intent, the
 * journey it belongs to and the profile it was shown for.
 */
class WhatsappCtaExperimentTracking @Inject constructor(private val tracker: TrackerManager) {

    fun track(premiumIntent: String, journeyId: String, profileId: String) {
        tracker.dispatch(
            mapOf(
                "event_type" to "whatsapp_cta_experiment",
                "premium_intent" to premiumIntent,
                "journey_id" to journeyId,
                "profile_id" to profileId
            )
        )
    }
}
