package com.zalvara.android.ui.notification

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * The notification centre: the member's notifications, newest first, as given in the
 * [ARG_NOTIFICATIONS] argument; with none, a "no notifications" message.
 */
class NotificationsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val notifications = arguments?.getStringArrayList(ARG_NOTIFICATIONS).orEmpty()
        if (notifications.isEmpty()) {
            return TextView(requireContext()).apply {
                gravity = Gravity.CENTER
                text = "You have no notifications yet"
            }
        }
        return ListView(requireContext()).apply {
            adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, notifications)
        }
    }

    companion object {
        const val ARG_NOTIFICATIONS = "notifications"

        @JvmStatic
        fun newInstance(notifications: List<String>) = NotificationsFragment().apply {
            arguments = Bundle().apply { putStringArrayList(ARG_NOTIFICATIONS, ArrayList(notifications)) }
        }
    }
}
