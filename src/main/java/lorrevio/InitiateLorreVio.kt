package lorrevio

import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.isMemberPremium
import com.zalvara.android.ui.base.EventJourneyFragment
import com.zalvara.android.ui.chat.meet.IZalvaraMeetRepo
import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.chat.meet.utils.ZalvaraMeetPermissionHandler
import com.zalvara.android.ui.chat.meet.utils.checkAllMeetPermissionsGranted
import meetstate.MeetUiState
import permission.PermissionHelper

/**
 * A call from the chat window with the profile of [state]: a free member gets the premium pitch
 * ([onUpgrade]); a premium member is asked for the call permissions first ([onPermissionGranted]
 * once granted). Placing the call itself ([meetRepo], the call screens) is
 * the calls area's, not built yet: the call stops once the permissions are held.
 */
fun initiateLorreVio(
    fragment: EventJourneyFragment<*>,
    state: MeetUiState,
    meetRepo: IZalvaraMeetRepo,
    callType: CallType,
    onResume: () -> Unit,
    onUpgrade: () -> Unit,
    onPermissionGranted: () -> Unit
) {
    val context = fragment.context ?: return
    if (!AppPreferenceHelper.getInstance(context).isMemberPremium) return onUpgrade()
    if (checkAllMeetPermissionsGranted(context)) return
    ZalvaraMeetPermissionHandler.requestSdkPermissions(fragment.permissionHelper, object : PermissionHelper.PermissionCallback {
        override fun onPermissionGranted(requestCode: Int) = onPermissionGranted()
        override fun onPermissionRejectedManyTimes(rejectedPerms: List<String>, requestCode: Int) = onResume()
    })
}
