package com.zalvara.android.utils.photohelper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import photoupload.PhotoUploadUtility
import java.io.File
import java.util.Date

/**
 * Takes a photo with the camera app (through the photo upload's camera helper) and tells
 * [callback] the file it was saved to. The host forwards its activity results here.
 */
class CameraIntentHelper(activity: Activity, private val callback: CameraIntentHelperCallback) {
    private var started: Date? = null
    private val camera = PhotoUploadUtility.CameraIntentHelper(activity) { path ->
        callback.onPhotoUriFound(started, 0, Uri.fromFile(File(path)))
    }

    /** Starts the camera app; [showChooser] is kept for callers, the device's camera app opens. */
    fun startCameraIntent(@Suppress("UNUSED_PARAMETER") showChooser: Boolean) {
        started = Date()
        if (!camera.startCamera()) callback.onCouldNotTakePhoto()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == PhotoUploadUtility.REQUEST_CAMERA && resultCode == Activity.RESULT_CANCELED) callback.onCanceled()
        else camera.onActivityResult(requestCode, resultCode, data)
    }
}
