package app.meet

import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.isMemberPremium
import com.zalvara.android.data.preference.memberLogin
import com.zalvara.android.utils.tracking.snow_plow.Schema
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker

/**
 * Tracker responsible for sending use-cases/events specific to MEET (Video calls)
 */
class MeetTracker constructor(appPreferenceHelper: AppPreferenceHelper) :
    SnowPlowKafkaTracker(appPreferenceHelper) {

    /**
     * Kept as a property because the constructor parameter is otherwise only usable in the
     * superclass call, not in methods.
     */
    private val mPreferenceHelper = appPreferenceHelper

    /**
     * The call id is sent under "call_id".
     */
    private fun buildParams(
        profileId: String,
        callId: String,
        eventName: String,
    ) = mapOf(
        "memberlogin" to mPreferenceHelper.memberLogin,
        "profileid" to profileId,
        "call_id" to callId,
        "event" to eventName,
    )

    /** A call button tapped, with the relationship's status (see [trackStartAttempt]). */
    fun trackCallClicked(profileId: String, status: Any?) = trackStartAttempt(profileId, status.toString())

    fun trackBlockProfile(profileId: String) {
        track(
            Schema.zalvara_meet_attempt_to_block_post_meet,
            mapOf(
                "memberlogin" to mPreferenceHelper.memberLogin,
                "profileid" to profileId,
                "event" to "block_profile_post_meet"
            )
        )
    }

    /**
     * One event per reason, without memberlogin; an empty list sends nothing.
     */
    fun trackCallQualityReasons(reason: List<String>) {
        reason.forEach {
            track(
                Schema.zalvara_meet_call_quality_reason,
                mapOf(
                    "bad_quality_reason" to it
                )
            )
        }
    }

    fun trackInCallBeat(profileId: String, event: String, callId: String) {
        track(
            Schema.zalvara_meet_in_call_tracking_beat,
            buildParams(profileId, callId, event)
        )
    }

    /**
     * The list goes out as its toString form, e.g. CAMERA and RECORD_AUDIO become "[CAMERA,
     * RECORD_AUDIO]"; an empty list sends "[]".
     */
    fun trackDeniedPermissions(permissions: List<String>) {
        track(
            Schema.zalvara_meet_denied_permission_tracking_beat,
            mapOf(
                "memberlogin" to mPreferenceHelper.memberLogin,
                "denied_tracking" to permissions.toString()
            )
        )
    }

    /**
     * Tracks an attempt to start a meet call
     * @param
     *        profileId - consider as profileID of the person to whom video call initiated
     *        status - membership status; sent as "free_member" for non-premium members
     */
    fun trackStartAttempt(profileId: String, status: String, eventName: String = "start_zalvara_meet") {
        // Non-premium members always report "free_member", whatever status the caller passed.
        val finalStatus = if (mPreferenceHelper.isMemberPremium) status else "free_member"
        track(
            Schema.zalvara_meet_attempt_to_start_tracking_beat,
            mapOf(
                "memberlogin" to mPreferenceHelper.memberLogin,
                "profileid" to profileId,
                "event" to eventName,
                "status" to finalStatus
            )
        ) }
}
