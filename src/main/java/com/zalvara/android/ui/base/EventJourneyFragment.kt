package com.zalvara.android.ui.base

import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.databinding.ViewDataBinding
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.chat.dialog.EventJourney
import app.meet.MeetTracker
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.base.fragment.BaseFragment
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.constants.AppConstants
import permission.PermissionHelper
import java.util.Locale

/**
 * Base of the screens that track where the member came from: a data-binding fragment with its
 * [eventJourney] (the screen and the listing it shows), a [permissionHelper] that gets the
 * permission results, and the home's panel switch.
 */
abstract class EventJourneyFragment<VB : ViewDataBinding> : BaseFragment<VB>() {

    abstract fun getScreenID(): SCREEN

    /** The listing the screen shows, when it shows one. */
    open fun getProfileType(): ProfileTypeConstants? = null

    @get:JvmName("viewBinding")
    val binding: VB get() = getBinding()

    val eventJourney: EventJourney by lazy {
        EventJourney(source = getScreenID().name.lowercase(Locale.ROOT), profileType = getProfileType())
    }

    val permissionHelper: PermissionHelper by lazy { PermissionHelper(this) }

    /** The calls' tracker (call taps, blocks after a call). */
    val zalvaraMeetTracker: MeetTracker by lazy { MeetTracker(AppPreferenceHelper.getInstance(requireContext())) }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        @Suppress("DEPRECATION")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHelper.onRequestPermissionsResult(requestCode, arrayOf(*permissions), grantResults)
    }

    fun log(message: String) {
        Log.d(getTAG(), message)
    }

    fun showMessage(message: String?) {
        if (!message.isNullOrBlank()) Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /** Asks the home to open [panel] (MainActivity's "launch_panel" broadcast). */
    fun sentSignalToOpenSelectedPanel(panel: AppConstants.PANEL_ITEMS) {
        LocalBroadcastManager.getInstance(requireContext())
            .sendBroadcast(Intent("launch_panel").putExtra("tab", panel.ordinal))
    }
}
