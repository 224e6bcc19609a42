package com.zalvara.android.ui.filtered_out_communication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Filtered-out communication sheet of the connect flow: the member's communication with the
 * profile is filtered out, and the member may connect anyway or move on to the next profile card.
 */
class FOCViewContactConnectUpdatedCommBottomSheet : BottomSheetDialogFragment() {

    private var onNewCard: (() -> Unit)? = null
    private var onConnect: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val padding = (16 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply {
                text = "Contact details not available"
                textSize = 18f
            })
            addView(TextView(context).apply {
                text = "You do not match this member's preferences. You can still connect; your invitation will be delivered as filtered out."
                setPadding(0, padding / 2, 0, padding)
            })
            addView(Button(context).apply {
                text = "Connect"
                setOnClickListener {
                    dismiss()
                    onConnect?.invoke()
                }
            })
            addView(Button(context).apply {
                text = "View more profiles"
                setOnClickListener {
                    dismiss()
                    onNewCard?.invoke()
                }
            })
        }
    }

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
                arguments = Bundle().apply {
                    putString("profile_id", profileId)
                    putString("source", source)
                }
                this.onNewCard = onNewCard
                this.onConnect = onConnect
            }.show(fragmentManager, TAG)
        }
    }
}
