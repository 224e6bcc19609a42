package tracking

import app.voip.tracking.MeetVOIPTracker
import com.zalvara.android.ui.chat.meet.receivers.CallType
import voipdata.MeetVOIPTrackerData

/**
 * Meet tracking events sent from the upsell screens: a tap on "upgrade" to make a call of a type.
 */
object MeetTrackerLogger {

    @JvmStatic
    fun trackUpgradeClick(tracker: MeetVOIPTracker, callType: CallType) {
        tracker.trackVoipEvent(MeetVOIPTrackerData.Miscellaneous("upgrade_to_${callType.name.lowercase()}_call"))
    }

    /** Same as [trackUpgradeClick]. */
    @JvmStatic
    fun track(tracker: MeetVOIPTracker, callType: CallType) = trackUpgradeClick(tracker, callType)
}
