package callpermission

import com.zalvara.android.ui.chat.meet.receivers.CallType
import meetpermission.MeetPermissionRequester
import permission.PermissionHelper

/** Asks for what a call of [callType] needs (MeetPermissionRequester's permissions), as the call screens call it. */
fun requestCallPermissions(permissionHelper: PermissionHelper, callback: PermissionHelper.PermissionCallback, callType: CallType) =
    MeetPermissionRequester.request(permissionHelper, callback, callType)
