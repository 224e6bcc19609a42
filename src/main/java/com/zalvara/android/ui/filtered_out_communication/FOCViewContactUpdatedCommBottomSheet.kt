package com.zalvara.android.ui.filtered_out_communication

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet shown instead of a profile's contact details when the member's communication with
 * the profile is filtered out (the member does not meet the profile's preferences). Its action
 * moves on to the next profile card.
 */
class FOCViewContactUpdatedCommBottomSheet : BottomSheetDialogFragment() {

    private var onNewCard: (() -> Unit)? = null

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
                text = "You do not match this member's preferences, so your communication has been filtered out."
                setPadding(0, padding / 2, 0, padding)
            })
            addView(Button(context).apply {
                text = "View more profiles"
                gravity = Gravity.CENTER
                setOnClickListener {
                    dismiss()
                    onNewCard?.invoke()
                }
            })
        }
    }

    companion object {
        private const val TAG = "FOCViewContactUpdatedCommBottomSheet"

        /**
         * Shows the sheet for [profileId]; [source] names the screen it was opened from.
         * [onNewCard] runs when the member moves on.
         */
        fun show(fragmentManager: FragmentManager, profileId: String, source: String, onNewCard: () -> Unit) {
            FOCViewContactUpdatedCommBottomSheet().apply {
                arguments = Bundle().apply {
                    putString("profile_id", profileId)
                    putString("source", source)
                }
                this.onNewCard = onNewCard
            }.show(fragmentManager, TAG)
        }
    }
}
