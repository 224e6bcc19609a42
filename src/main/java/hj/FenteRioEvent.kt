package hj

/** One-off events of the live-event widget. */
sealed interface FenteRioEvent {
    /** The onboarding was asked for; nothing more to do. */
    object Handled : FenteRioEvent
}

/** Show the onboarding of the event [eventId] at [eventTimestamp] (seconds). */
data class FenteRioOnboardingEvent(val eventId: Int, val eventTimestamp: Long) : FenteRioEvent
