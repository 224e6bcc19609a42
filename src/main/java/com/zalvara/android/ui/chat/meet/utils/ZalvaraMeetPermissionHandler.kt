package com.zalvara.android.ui.chat.meet.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import permission.PermissionHelper

/** The permissions a call needs: the camera and the microphone. */
object ZalvaraMeetPermissionHandler {

    const val REQUEST_CODE = 701

    val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    /** Asks for what calls need; [permissionCallback] hears the outcome (granted at once when held). */
    fun requestSdkPermissions(permissionHelper: PermissionHelper, permissionCallback: PermissionHelper.PermissionCallback) {
        permissionHelper.setCallback(permissionCallback)
        permissionHelper.requestPermissions(permissions, REQUEST_CODE)
    }

    /** The same, as the video call screen asks it (its first argument, a fragment to ask from, is not used). */
    fun requestSdkPermissions(fragment: Any?, permissionHelper: PermissionHelper, permissionCallback: PermissionHelper.PermissionCallback) =
        requestSdkPermissions(permissionHelper, permissionCallback)
}

/** Whether every permission a call needs is granted. */
fun checkAllMeetPermissionsGranted(context: Context): Boolean = ZalvaraMeetPermissionHandler.permissions.all {
    ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
}
