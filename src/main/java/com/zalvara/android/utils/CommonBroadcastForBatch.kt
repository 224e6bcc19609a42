package com.zalvara.android.utils

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalvara.android.service.photo.UploadService

/**
 * Tells the open screens, by a local broadcast, what a batch of work changed: with [setAddPhoto]
 * a photo was added, and the photo screens (listening for "photo_update") reload.
 */
class CommonBroadcastForBatch(private val context: Context) {
    private var addPhoto = false

    fun setAddPhoto(addPhoto: Boolean) {
        this.addPhoto = addPhoto
    }

    fun sendBroadcast() {
        if (addPhoto) LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(UploadService.ACTION_PHOTO_UPDATE))
    }
}
