/*
 * Maps an event status request to one EventState. It converts the request time to seconds and
 * compares it with the event start and moderator end timestamps, with the branch chosen by the
 * member's invitation status. The date label comes from the formatter plus a time suffix, and
 * falls back to event.dateTimeInfo if anything throws. A null response, event or member, or an
 * unmatched status, yields a null state.
 */
package eventstate

import com.zalvara.android.utils.DateUtil
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class DefaultEventStateMapper(private val dateFormatter: FenteRioDateFormatter): EventStateMapper {
    override fun map(requestDTO: EventStatusRequest): EventStateResponse {
        var state: EventState? = null
        val response = requestDTO.response
        response?.let {
            if (it.event != null && it.member != null) {
                // Event timestamps are compared in seconds, and toSeconds truncates, so
                // 1700000000500 ms becomes 1700000000.
                val currentTimeInSec = TimeUnit.MILLISECONDS.toSeconds(requestDTO.currentTime)
                val event = it.event!!
                val eventTimeStamp = event.datetime
                val eventDateString = try {
                    // The label joins the ordinal day text, ", " and a lowercased "h:mm a" time;
                    // DateUtil receives the seconds timestamp multiplied by 1000.
                    dateFormatter.formatTimestamp(eventTimeStamp.toString(), "yyyyMMddHHmmss") + ", " + DateUtil.convertTSToYYDDFormat(eventTimeStamp * 1000, TimeZone.getDefault().id, "h:mm a").lowercase(Locale.getDefault())
                }
                catch (e: Exception) {
                    // Any exception, including a NumberFormatException from the formatter, lands
                    // here, so the mapping always continues with the event's own dateTimeInfo.
                    e.printStackTrace()
                    event.dateTimeInfo
                }
                val moderatorSessionTimeStamp = event.moderatorEndTime
                val member = it.member!!

                when (member.invitationStatus) {
                    "invited" -> {
                        // The check is strict, so at the exact start second, or with status
                        // "moderator" or "expired", the invite counts as missed.
                        if (currentTimeInSec < event.datetime && !(listOf("moderator", "expired").contains(event.status))) {
                            state = EventState.InvitedState(event.id, event.intervalDuration, eventTimeStamp, eventDateString, event.status, member.invitationStatus)
                        }
                        else {
                            state = EventState.EventMissed(eventTimeStamp, eventDateString)
                        }
                    }

                    "confirmed" -> {
                        // "confirmed" ignores time entirely and always yields PostEvent with
                        // isConfirmed true.
                        state = EventState.PostEvent(event.id, true, eventTimeStamp, eventDateString, event.status, member.invitationStatus)
                    }

                    "accepted" -> {
                        // Live from the event start until the moderator session ends
                        if (currentTimeInSec >= eventTimeStamp) {
                            // Both bounds are inclusive, so the event is live at the start second
                            // and at the moderator end second.
                            state = if (currentTimeInSec <= moderatorSessionTimeStamp) {
                                EventState.EventLive(event.moderatorSessionLink, moderatorSessionTimeStamp, eventTimeStamp, eventDateString, event.id, event.status, member.invitationStatus)
                            } else {
                                EventState.PostEvent(event.id, false, eventTimeStamp, eventDateString, event.status, member.invitationStatus)
                            }
                        }
                        else {
                            val secondsLeft = (eventTimeStamp - currentTimeInSec)
                            // toDays truncates, so 90000 seconds left gives 1 day and 3600 gives
                            // 0.
                            val daysLeft = TimeUnit.SECONDS.toDays(secondsLeft)
                            state = EventState.Accepted(event.id, daysLeft.toInt(), eventTimeStamp, eventDateString, event.status, member.invitationStatus)
                        }
                    }
                }
            }
        }
        // state stays null for any invitation status other than the three handled above.
        return EventStateResponse(state)
    }
}
