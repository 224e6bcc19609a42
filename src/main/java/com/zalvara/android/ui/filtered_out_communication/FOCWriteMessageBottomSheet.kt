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
 * Tells a filtered-out member that messages to this profile wait until the member accepts a
 * connect.
 */
class FOCWriteMessageBottomSheet : BottomSheetDialogFragment() {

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
                text = "You can chat once the member accepts your connect."
                setPadding(0, padding / 2, 0, padding / 2)
            })
            addView(Button(context).apply {
                text = "OK"
                setOnClickListener { dismiss() }
            })
        }
    }

    companion object {
        private const val TAG = "foc_write_message"

        /** Shows the sheet for [profileId], opened from [source]. */
        @JvmStatic
        fun show(fragmentManager: FragmentManager, profileId: String, source: String) {
            FOCWriteMessageBottomSheet().apply {
                arguments = Bundle().apply {
                    putString("profile_id", profileId)
                    putString("source", source)
                }
            }.show(fragmentManager, TAG)
        }
    }
}
