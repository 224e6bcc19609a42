package com.zalvara.android.ui.filtered_out_communication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet shown instead of a profile's contact details when the member's communication with
 * the profile is filtered out (the member does not meet the profile's preferences). Its action
 * moves on to the next profile card.
 */
class FOCViewContactUpdatedCommBottomSheet : BottomSheetDialogFragment() {

    private var onNewCard: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        focSheetView("Contact details not available",
            "You do not match this member's preferences, so your communication has been filtered out.",
            "View more profiles" to onNewCard)

    companion object {
        private const val TAG = "FOCViewContactUpdatedCommBottomSheet"

        /**
         * Shows the sheet for [profileId]; [source] names the screen it was opened from.
         * [onNewCard] runs when the member moves on.
         */
        fun show(fragmentManager: FragmentManager, profileId: String, source: String, onNewCard: () -> Unit) {
            FOCViewContactUpdatedCommBottomSheet().apply { this.onNewCard = onNewCard }.showFor(fragmentManager, profileId, source, TAG)
        }
    }
}
