package voipdata

/** The voice/video call events that are tracked, each with the fields its schema needs. */
sealed class MeetVOIPTrackerData(val event: String) {
    class CallRating(event: String, val profileId: String, val stars: Int, val problems: List<String>) :
        MeetVOIPTrackerData(event)

    class Call(event: String, val profileId: String) : MeetVOIPTrackerData(event)

    class DuringCall(event: String, val profileId: String, val callId: String, val duration: Long) :
        MeetVOIPTrackerData(event)

    class PrivacySetting(event: String) : MeetVOIPTrackerData(event)

    class PermissionBanner(event: String) : MeetVOIPTrackerData(event)

    class Miscellaneous(event: String) : MeetVOIPTrackerData(event)
}
