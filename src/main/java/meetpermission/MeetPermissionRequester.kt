package meetpermission

import android.Manifest
import com.zalvara.android.ui.chat.meet.receivers.CallType
import permission.PermissionHelper

/** Asks for the permissions a call needs: the microphone, and the camera for a video call. */
object MeetPermissionRequester {

    const val REQUEST_CODE = 4101

    fun permissionsFor(callType: CallType): Array<String> =
        if (callType == CallType.Video) arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        else arrayOf(Manifest.permission.RECORD_AUDIO)

    fun request(helper: PermissionHelper, callback: PermissionHelper.PermissionCallback, callType: CallType) {
        helper.withCallback(callback).requestPermissions(permissionsFor(callType), REQUEST_CODE)
    }
}
