package com.zalvara.android.ui.inbox.request

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * The Requests tab of the inbox: photo and contact requests members sent. The "source" argument is
 * the ordinal of the home panel it was opened from.
 */
class RequestInboxFragment : Fragment() {

    /** The home panel (ordinal) this tab was opened from, -1 if unknown. */
    val source: Int get() = arguments?.getInt(ARG_SOURCE, -1) ?: -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val padding = (24 * resources.displayMetrics.density).toInt()
        return TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            text = "Photo and contact requests from members will appear here."
        }
    }

    private companion object {
        const val ARG_SOURCE = "source"
    }
}
