package com.zalvara.android.ui.filtered_out_communication

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The view of a filtered-out communication sheet: a heading, a message and a button for each
 * action; a button closes the sheet, then runs its action (if any).
 */
internal fun BottomSheetDialogFragment.focSheetView(heading: String, message: String, vararg actions: Pair<String, (() -> Unit)?>): View {
    val context = requireContext()
    val padding = (16 * resources.displayMetrics.density).toInt()
    return LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(padding, padding, padding, padding)
        addView(TextView(context).apply {
            text = heading
            textSize = 18f
        })
        addView(TextView(context).apply {
            text = message
            setPadding(0, padding / 2, 0, padding / 2)
        })
        for ((label, action) in actions) addView(Button(context).apply {
            text = label
            setOnClickListener {
                dismiss()
                action?.invoke()
            }
        })
    }
}

/** Shows the sheet for [profileId], opened from [source]. */
internal fun BottomSheetDialogFragment.showFor(fragmentManager: FragmentManager, profileId: String, source: String, tag: String) {
    arguments = Bundle().apply {
        putString("profile_id", profileId)
        putString("source", source)
    }
    show(fragmentManager, tag)
}
