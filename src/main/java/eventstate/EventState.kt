/*
 * A sealed set of outcomes the mapper can produce, so callers can match every case. Each variant
 * exposes eventTimeStamp through EventTimeStamped, and all but EventMissed also carry the id, date
 * label and both status strings.
 */
package eventstate

sealed class EventState: EventTimeStamped {
    /**
     * meetingDuration is filled from the event's intervalDuration.
     */
    data class InvitedState(val eventId: Int, val meetingDuration: String, override val eventTimeStamp: Long, val eventDateString: String, val eventStatus: String, val memberInvitationStatus: String): EventState()
    data class Accepted(val eventId: Int, val daysLeft: Int, override val eventTimeStamp: Long, val eventDateString: String, val eventStatus: String, val memberInvitationStatus: String): EventState()
    data class EventLive(val moderatorSessionLink: String, val moderatorSessionTimeStamp: Long, override val eventTimeStamp: Long, val eventDateString: String, val eventId: Int, val eventStatus: String, val memberInvitationStatus: String): EventState()
    /**
     * isConfirmed is true on the "confirmed" path and false after a live session ends.
     */
    data class PostEvent(val eventId: Int, val isConfirmed: Boolean, override val eventTimeStamp: Long, val eventDateString: String, val eventStatus: String, val memberInvitationStatus: String): EventState()
    data class EventMissed(override val eventTimeStamp: Long, val eventDateString: String): EventState()
}
