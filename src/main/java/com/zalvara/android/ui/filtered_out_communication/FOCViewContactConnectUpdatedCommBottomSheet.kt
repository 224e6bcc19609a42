package com.zalvara.android.ui.filtered_out_communication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Filtered-out communication sheet of the connect flow: the member's communication with the
 * profile is filtered out, and the member may connect anyway or move on to the next profile card.
 */
class FOCViewContactConnectUpdatedCommBottomSheet : BottomSheetDialogFragment() {

    private var onNewCard: (() -> Unit)? = null
    private var onConnect: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        focSheetView("Contact details not available",
            "You do not match this member's preferences. You can still connect; your invitation will be delivered as filtered out.",
            "Connect" to onConnect, "View more profiles" to onNewCard)

    companion object {
        private const val TAG = "FOCViewContactConnectUpdatedCommBottomSheet"

        /**
         * Shows the sheet for [profileId]; [source] names the screen it was opened from.
         * [onNewCard] runs when the member moves on, [onConnect] when the member connects.
         */
        fun show(
            fragmentManager: FragmentManager,
            profileId: String,
            source: String,
            onNewCard: () -> Unit,
            onConnect: () -> Unit
        ) {
            FOCViewContactConnectUpdatedCommBottomSheet().apply {
                this.onNewCard = onNewCard
                this.onConnect = onConnect
            }.showFor(fragmentManager, profileId, source, TAG)
        }
    }
}
