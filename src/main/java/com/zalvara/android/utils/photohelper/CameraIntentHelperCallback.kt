package com.zalvara.android.utils.photohelper

import android.net.Uri
import java.util.Date

/** Told how a photo taken with [CameraIntentHelper] came out. */
interface CameraIntentHelperCallback {
    fun onPhotoUriFound(date: Date?, degree: Int, uri: Uri?)
    fun deletePhotoWithUri(uri: Uri?)
    fun onSdCardNotMounted()
    fun onCanceled()
    fun onCouldNotTakePhoto()
    fun onPhotoUriNotFound()
    fun logException(e: Exception?)
}
