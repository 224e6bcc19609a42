package meetsettings

import androidx.fragment.app.Fragment
import com.zalvara.android.ui.chat.meet.receivers.CallType
import meetbanner.ContactDetailsState
import com.zalvara.android.feature.zalvara_meet_voice.presentation.zalvara_meet_settings_bottomsheet.fragment.ZalvaraMeetSettingsBottomSheetFragment

/** A screen that opens the call-settings sheet from its voice-call banner. */
interface MeetSettingsHost {

    /** Opens the call-settings sheet for [callType] over [fragment] (ZalvaraMeetSettingsBottomSheetFragment); the banner closes meanwhile. */
    fun showMeetSettingsBottomSheet(fragment: Fragment, callType: CallType, viewModel: ContactDetailsState) {
        viewModel.onBannerDismissed()
        ZalvaraMeetSettingsBottomSheetFragment.newInstance(callType).show(fragment.childFragmentManager, SHEET)
    }

    companion object {
        const val SHEET = "meet_settings"
    }
}
