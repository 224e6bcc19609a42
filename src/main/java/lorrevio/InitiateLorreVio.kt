package lorrevio

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.isMemberPremium
import com.zalvara.android.feature.zalvara_meet_voice.presentation.voice_call.activity.VoiceCallActivity
import com.zalvara.android.ui.base.EventJourneyFragment
import com.zalvara.android.ui.chat.meet.GetProfilesForCall
import com.zalvara.android.ui.chat.meet.IZalvaraMeetRepo
import com.zalvara.android.ui.chat.meet.IZalvaraMeetSdkEventSource.Events.LorreVio.CallState
import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.chat.meet.ui.CallDetails
import com.zalvara.android.ui.chat.meet.ui.FullScreenCallActivity
import com.zalvara.android.ui.chat.meet.utils.ZalvaraMeetPermissionHandler
import com.zalvara.android.ui.chat.meet.utils.checkAllMeetPermissionsGranted
import kotlinx.coroutines.launch
import meetstate.MeetUiState
import permission.PermissionHelper
import java.util.UUID

/**
 * A call from the chat window with the profile of [state]: a free member gets the premium pitch
 * ([onUpgrade]); a premium member is asked for the call permissions first ([onPermissionGranted]
 * once granted). With them held, the call is placed: its details (the profile's and the member's,
 * [getProfilesForCall]) open the call screen of [callType] (the voice call screen, or the full
 * screen video call) as an outgoing call.
 */
fun initiateLorreVio(
    fragment: EventJourneyFragment<*>,
    state: MeetUiState,
    getProfilesForCall: GetProfilesForCall,
    meetRepo: IZalvaraMeetRepo,
    callType: CallType,
    onResume: () -> Unit,
    onUpgrade: () -> Unit,
    onPermissionGranted: () -> Unit
) {
    val context = fragment.context ?: return
    if (!AppPreferenceHelper.getInstance(context).isMemberPremium) return onUpgrade()
    val placeCall = {
        fragment.lifecycleScope.launch {
            val details = getProfilesForCall.getCallDetails(
                UUID.randomUUID().toString(), state.profileId, CallState.OUTGOING,
                isInitiator = true, callType = callType
            )
            val screen = if (callType == CallType.Voice) VoiceCallActivity::class.java else FullScreenCallActivity::class.java
            fragment.startActivity(Intent(context, screen).putExtra(CallDetails.key, details))
        }
    }
    if (checkAllMeetPermissionsGranted(context)) {
        placeCall()
        return
    }
    ZalvaraMeetPermissionHandler.requestSdkPermissions(fragment.permissionHelper, object : PermissionHelper.PermissionCallback {
        override fun onPermissionGranted(requestCode: Int) {
            onPermissionGranted()
            placeCall()
        }
        override fun onPermissionRejectedManyTimes(rejectedPerms: List<String>, requestCode: Int) = onResume()
    })
}
