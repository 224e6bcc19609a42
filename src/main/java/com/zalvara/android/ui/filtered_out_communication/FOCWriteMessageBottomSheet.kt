package com.zalvara.android.ui.filtered_out_communication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Tells a filtered-out member that messages to this profile wait until the member accepts a
 * connect.
 */
class FOCWriteMessageBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        focSheetView("You don't match this member's partner preferences",
            "You can chat once the member accepts your connect.", "OK" to null)

    companion object {
        private const val TAG = "foc_write_message"

        /** Shows the sheet for [profileId], opened from [source]. */
        @JvmStatic
        fun show(fragmentManager: FragmentManager, profileId: String, source: String) {
            FOCWriteMessageBottomSheet().showFor(fragmentManager, profileId, source, TAG)
        }
    }
}
