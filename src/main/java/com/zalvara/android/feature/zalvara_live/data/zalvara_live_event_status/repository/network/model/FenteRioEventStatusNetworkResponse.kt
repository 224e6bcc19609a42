package com.zalvara.android.feature.zalvara_live.data.zalvara_live_event_status.repository.network.model

import com.google.gson.annotations.SerializedName

/**
 * The member's status for the next live event: the event (times in seconds since the epoch) and
 * the member's invitation ("invited", "accepted", "confirmed").
 */
data class FenteRioEventStatusNetworkResponse(
    @SerializedName("event") val event: Event? = null,
    @SerializedName("member") val member: Member? = null
) {
    data class Event(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("datetime") val datetime: Long = 0,
        @SerializedName("datetime_info") val dateTimeInfo: String = "",
        @SerializedName("status") val status: String = "",
        @SerializedName("interval_duration") val intervalDuration: String = "",
        @SerializedName("moderator_end_time") val moderatorEndTime: Long = 0,
        @SerializedName("moderator_session_link") val moderatorSessionLink: String = ""
    )

    data class Member(
        @SerializedName("invitation_status") val invitationStatus: String = ""
    )
}
