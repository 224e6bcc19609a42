package tracking

import com.zalvara.android.utils.tracking.FirebaseTracking
import javax.inject.Inject

/** Tracks a tap on a call to action of a screen, as an analytics event "<screen>_<event>". */
class CtaTracking @Inject constructor() {
    fun trackEvent(screenName: String, event: String) = FirebaseTracking.trackEvent("${screenName}_$event")

    fun trackViewContact(screenName: String, event: String) = trackEvent(screenName, event)

    /** A tap on a dialog's, sheet's or system pop-up's call to action. */
    fun trackDialogBottomSheetSystemPopUpReportInternalCTAEvent(screenName: String, event: String) = trackEvent(screenName, event)
}
