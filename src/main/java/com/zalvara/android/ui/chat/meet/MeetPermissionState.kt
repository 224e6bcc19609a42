package com.zalvara.android.ui.chat.meet

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import javax.inject.Singleton

/** Whether the member has granted what calls need (the microphone): held by the system, or granted since. */
@Singleton
class MeetPermissionState @Inject constructor(private val context: Context) {

    private var granted: Boolean? = null

    fun isPermissionGranted(): Boolean = granted == true
        || (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)

    /** Whether the member has answered the call permissions' question: false until granted since start. */
    val meetPermissionHandled = MutableLiveData(false)

    fun setPermissionGranted(granted: Boolean) {
        this.granted = granted
        meetPermissionHandled.postValue(true)
    }
}
