/*
 * Holds the list machinery shared by inbox request screens; subclasses supply the presenter, the
 * RecyclerView, the refresh layout and the way a profile is opened. Rows reach onFiltersLoaded,
 * which hides the loader, replaces the adapter's rows and toggles the empty state. A tap on a
 * profile row goes to openProfileDetail. While the fragment is started, the "udpdate_action_ui"
 * receiver hands a profile to removeProfile, which drops that profile and any heading it leaves
 * empty. setUp runs from onViewCreated and must do so before the empty state can show.
 */
package com.zalvara.android.ui.inbox.base

import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import acceptedrequest.AcceptedRequestView
import app.inbox.util.MemberLookup
import com.telishaadi.android.R
import com.zalvara.android.data.network.models.MiniProfileData
import com.zalvara.android.data.parcelable_object.ServerDataState
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.custom.stickyHeader.StickyHeaderDecoration
import com.zalvara.android.ui.inbox.stack.ProfileActionBroadcastReceiver
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import inbox.InboxPresenter

/**
 * Base of the inbox's request lists: rows of section headings and profiles ([rowsAdapter]),
 * filled from its presenter through [viewStateObserver], a loader, pull to refresh, an empty
 * state, and the profile-cancelled broadcast ("udpdate_action_ui"), which takes the cancelled
 * profile off the list while the screen shows.
 */
abstract class InboxFragment : Fragment(), AcceptedRequestView {

    @JvmField
    protected var binding: ViewDataBinding? = null

    @JvmField
    protected val viewStateObserver = Observer<List<InboxFiltersUseCase>> { onFiltersLoaded(it) }

    @JvmField
    protected val rowsAdapter = RowsAdapter()

    private var loaderView: View? = null
    private var emptyView: TextView? = null
    /**
     * Registered in onStart and unregistered in onStop, so removals happen only while the fragment
     * is started.
     */
    private val cancelReceiver = ProfileActionBroadcastReceiver { removeProfile(it) }

    abstract fun getPresenter(): InboxPresenter
    abstract fun getSwipeRefreshLayout(): SwipeRefreshLayout
    abstract fun getRecyclerView(): RecyclerView
    abstract override fun getProfileType(): ProfileTypeConstants
    abstract fun openProfileDetail(serverDataState: ServerDataState)
    abstract fun getScreenID(): SCREEN
    abstract fun onRefresh()

    fun getPrefUtils(): PreferenceUtil = PreferenceUtil.getInstance(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp(view)
    }

    open fun setUp(view: View) {
        // An override that skips super leaves emptyView null, and then neither the empty state nor
        // the error text is ever shown.
        emptyView = view.findViewById(R.id.tv_inbox_empty)
    }

    fun getStickyHeaderAdapter(): StickyHeaderDecoration.StickyHeaderAdapter = rowsAdapter

    /** Starts the list empty, with the empty state hidden until rows arrive. */
    fun initList() {
        rowsAdapter.clear()
        emptyView?.visibility = View.GONE
    }

    fun setLoaderView(view: View?) {
        loaderView = view
    }

    fun showLoading() {
        loaderView?.visibility = View.VISIBLE
    }

    fun hideLoading() {
        loaderView?.visibility = View.GONE
        // Also stops the pull-to-refresh spinner, so a refresh and a normal load end the same way.
        getSwipeRefreshLayout().isRefreshing = false
    }

    fun prepareReload() {
        showLoading()
    }

    /** A row was tapped: a profile's row opens its profile. */
    open fun onFilterSelected(models: InboxFiltersUseCase, position: Int) {
        // Heading rows carry no MiniProfileData and are ignored, and a null memberlogin is passed
        // on as an empty string.
        val profile = models.data as? MiniProfileData ?: return
        openProfileDetail(ServerDataState(profile.memberlogin.orEmpty(), position))
    }

    override fun onFiltersLoaded(dataCounts: List<InboxFiltersUseCase>) {
        hideLoading()
        rowsAdapter.submit(dataCounts)
        showEmptyIfNone()
    }

    /**
     * Errors reuse the empty-state view to show the message.
     */
    override fun showError(message: String) {
        hideLoading()
        emptyView?.text = message
        emptyView?.visibility = View.VISIBLE
    }

    /** The ids of the profiles listed, in order. */
    fun getProfileIds(): ArrayList<String> =
        ArrayList(rowsAdapter.rows.mapNotNull { (it.data as? MiniProfileData)?.memberlogin })

    override fun onStart() {
        super.onStart()
        ContextCompat.registerReceiver(requireContext(), cancelReceiver, IntentFilter("udpdate_action_ui"), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onStop() {
        requireContext().unregisterReceiver(cancelReceiver)
        super.onStop()
    }

    private fun removeProfile(profile: MiniProfileData) {
        val index = MemberLookup.indexOfMember(rowsAdapter.rows, profile.memberlogin.orEmpty())
        if (index < 0) return
        val row = rowsAdapter.rows.filter { it.data is MiniProfileData }[index]
        val rows = rowsAdapter.rows - row
        // a heading left without profiles goes too
        rowsAdapter.submit(rows.filterIndexed { i, it -> it.data is MiniProfileData || rows.getOrNull(i + 1)?.data is MiniProfileData })
        showEmptyIfNone()
    }

    private fun showEmptyIfNone() {
        if (rowsAdapter.rows.isNotEmpty()) {
            emptyView?.visibility = View.GONE
            return
        }
        // The message depends on the subclass's profile type: accepted requests get their own
        // text, and every other type gets the pending text.
        emptyView?.setText(if (getProfileType() == ProfileTypeConstants.accepted_request) R.string.inbox_no_accepted_request else R.string.inbox_no_pending_request)
        emptyView?.visibility = View.VISIBLE
    }

    /** The list's rows: a section's heading, or a profile (name and details) that opens on a tap. */
    inner class RowsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaderDecoration.StickyHeaderAdapter {
        /**
         * Replaced as a whole by submit and only read elsewhere; every change rebinds all rows
         * through notifyDataSetChanged.
         */
        var rows: List<InboxFiltersUseCase> = emptyList()
            private set

        fun submit(newRows: List<InboxFiltersUseCase>) {
            rows = newRows
            notifyDataSetChanged()
        }

        fun clear() = submit(emptyList())

        override fun getItemCount() = rows.size

        /**
         * 1 marks a profile row and 0 a heading, and onCreateViewHolder picks the layout from this
         * value.
         */
        override fun getItemViewType(position: Int) = if (rows[position].data is MiniProfileData) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = if (viewType == 1) R.layout.item_inbox_request else R.layout.item_inbox_request_header
            return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = rows[position]
            val profile = row.data as? MiniProfileData
            if (profile == null) {
                bindHeader(holder.itemView, row)
                return
            }
            holder.itemView.findViewById<TextView>(R.id.tv_request_name).text = profile.display_name
            // Null and blank parts are dropped: age "28", no height, an empty mothertongue and
            // district "Pune" give "28, Pune".
            holder.itemView.findViewById<TextView>(R.id.tv_request_details).text =
                listOfNotNull(profile.age, profile.height, profile.mothertongue, profile.district).filter { it.isNotBlank() }.joinToString(", ")
            // bindingAdapterPosition is read at tap time, and it counts heading rows as well as
            // profile rows.
            holder.itemView.setOnClickListener { onFilterSelected(row, holder.bindingAdapterPosition) }
        }

        private fun bindHeader(view: View, row: InboxFiltersUseCase) {
            view.tag = row.tag
            view.findViewById<TextView>(R.id.tv_request_header).text = row.data.toString()
        }

        override fun getHeaderView(parent: RecyclerView, position: Int): View? {
            // Picks the last heading at or above position: for [H1, P1, H2, P2], position 1 gives
            // H1 and position 3 gives H2. With no heading above, it returns null.
            val heading = rows.take(position + 1).lastOrNull { it.data !is MiniProfileData } ?: return null
            // A new header view is inflated and bound on each call.
            return LayoutInflater.from(parent.context).inflate(R.layout.item_inbox_request_header, parent, false)
                .also { bindHeader(it, heading) }
        }
    }
}
