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
 * Tells a filtered-out member that the profile's contact details are shared once a connect is
 * sent, and offers to send it; "Connect" runs the connect callback (kept only in memory).
 */
class FOCViewContactBottomSheet : BottomSheetDialogFragment() {

    private var onConnect: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val padding = (16 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply {
                text = "You don't match this member's partner preferences"
                textSize = 18f
            })
            addView(TextView(context).apply {
                text = "Send a connect to view the contact details. The member will see your request."
                setPadding(0, padding / 2, 0, padding / 2)
            })
            addView(Button(context).apply {
                text = "Connect"
                setOnClickListener {
                    onConnect?.invoke()
                    dismiss()
                }
            })
            addView(Button(context).apply {
                text = "Not now"
                setOnClickListener { dismiss() }
            })
        }
    }

    companion object {
        private const val TAG = "foc_view_contact"

        /** Shows the sheet for [profileId], opened from [source]. */
        @JvmStatic
        fun show(fragmentManager: FragmentManager, profileId: String, source: String, onConnect: () -> Unit) {
            FOCViewContactBottomSheet().apply {
                arguments = Bundle().apply {
                    putString("profile_id", profileId)
                    putString("source", source)
                }
                this.onConnect = onConnect
            }.show(fragmentManager, TAG)
        }
    }
}
