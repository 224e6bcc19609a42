package meetsettings

import androidx.fragment.app.Fragment
import com.zalvara.android.ui.chat.meet.receivers.CallType
import meetbanner.ContactDetailsState

/** A screen that opens the call-settings sheet from its voice-call banner. */
interface MeetSettingsHost {

    /** Opens the call-settings sheet for [callType] over [fragment]; the banner closes meanwhile. */
    fun showMeetSettingsBottomSheet(fragment: Fragment, callType: CallType, viewModel: ContactDetailsState) {
        viewModel.onBannerDismissed()
    }
}
