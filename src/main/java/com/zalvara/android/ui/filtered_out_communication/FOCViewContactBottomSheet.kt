package com.zalvara.android.ui.filtered_out_communication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Tells a filtered-out member that the profile's contact details are shared once a connect is
 * sent, and offers to send it; "Connect" runs the connect callback (kept only in memory).
 */
class FOCViewContactBottomSheet : BottomSheetDialogFragment() {

    private var onConnect: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        focSheetView("You don't match this member's partner preferences",
            "Send a connect to view the contact details. The member will see your request.",
            "Connect" to onConnect, "Not now" to null)

    companion object {
        private const val TAG = "foc_view_contact"

        /** Shows the sheet for [profileId], opened from [source]. */
        @JvmStatic
        fun show(fragmentManager: FragmentManager, profileId: String, source: String, onConnect: () -> Unit) {
            FOCViewContactBottomSheet().apply { this.onConnect = onConnect }.showFor(fragmentManager, profileId, source, TAG)
        }
    }
}
