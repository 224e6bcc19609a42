/*
 * Shows the member's notifications in a RecyclerView. Injection happens in onAttach, and the
 * screen view is dispatched to tracking when the view is created. The list is then fetched once on
 * the network executor and handed back to the view's thread by posting to the view. show hides the
 * progress indicator and either binds a new Adapter, or for a failed or empty load shows a single
 * message in the list's place.
 */
package com.zalvara.android.ui.notification

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.di.Injector
import app.tracking3.TrackerManager
import com.melvozo.helpers.arch.Status
import com.telishaadi.android.R
import com.zalvara.android.feature.notification_center.data.notification_center.repository.network.NotificationCenterApi
import com.zalvara.android.feature.notification_center.data.notification_center.repository.network.NotificationCenterApi.NotificationItem
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import executors.AppExecutors
import javax.inject.Inject

/**
 * The notification centre: the member's notifications from the notification centre's service,
 * newest first (the unread ones marked); with none, a "no notifications" message, and on a failed
 * load the error. Its screen view is tracked as the notification list.
 */
class NotificationsFragment : Fragment() {
    @Inject
    lateinit var api: NotificationCenterApi

    @Inject
    lateinit var executors: AppExecutors

    @Inject
    lateinit var trackerManager: TrackerManager

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injecting here, before onCreateView, makes the lateinit fields ready by the time
        // onViewCreated dispatches tracking and starts the load.
        Injector.getInjector().injectNotificationsFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_notifications, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.notification_list).layoutManager = LinearLayoutManager(requireContext())
        // Dispatched on every view creation, so a view rebuilt when the fragment comes back from
        // the back stack tracks the screen again.
        trackerManager.dispatch(
            mapOf("event_type" to TrackableEvent.screen_tracking.name, "name" to "notifications",
                "profile_type" to ProfileTypeConstants.notification_list.name)
        )
        load()
    }

    private fun load() {
        // The call blocks the network thread. Its result is posted through the view, and if the
        // fragment has no view by then, nothing is posted and the result is dropped.
        executors.networkIO().execute {
            val resource = api.getNotifications()
            view?.post { show(resource.status, resource.data?.data?.notifications.orEmpty(), resource.errorModel?.message) }
        }
    }

    private fun show(status: Status, notifications: List<NotificationItem>, error: String?) {
        // Returns without touching anything when the fragment has no view by the time the posted
        // call runs.
        val root = view ?: return
        val list = root.findViewById<RecyclerView>(R.id.notification_list)
        val empty = root.findViewById<TextView>(R.id.notification_empty)
        root.findViewById<View>(R.id.notification_progress).visibility = View.GONE
        // A failure and an empty success share one branch. A success with no items shows the empty
        // text. Any other status shows the server's error message, or the generic error string
        // when there is none.
        if (status != Status.SUCCESS || notifications.isEmpty()) {
            list.visibility = View.GONE
            empty.visibility = View.VISIBLE
            empty.text = if (status == Status.SUCCESS) getString(R.string.notifications_empty) else error ?: getString(R.string.notifications_error)
            return
        }
        empty.visibility = View.GONE
        list.visibility = View.VISIBLE
        // Each load creates a new adapter. The items are bound in the order received, with no
        // sorting here.
        list.adapter = Adapter(notifications)
    }

    private class Adapter(private val items: List<NotificationItem>) : RecyclerView.Adapter<Adapter.Holder>() {
        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.notification_title)
            val message: TextView = view.findViewById(R.id.notification_message)
            val time: TextView = view.findViewById(R.id.notification_time)
            val unread: View = view.findViewById(R.id.notification_unread)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.title.text = item.title
            holder.message.text = item.message.orEmpty()
            holder.time.text = item.time.orEmpty()
            // INVISIBLE rather than GONE keeps the marker's space, so read and unread rows line up
            // the same way.
            holder.unread.visibility = if (item.read) View.INVISIBLE else View.VISIBLE
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = NotificationsFragment()
    }
}
