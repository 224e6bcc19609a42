/*
 * Each factory returns an AdapterDelegate built on the one private TextBannerDelegate. The
 * factories differ only in which list items they claim, how they take a title and message from the
 * item, and what happens on bind, tap and close. The row is built in code as a vertical pair of
 * texts beside a close button, held by BannerViewHolder. Every tap that leads to payment goes
 * through openPlans. Tracking goes through the TrackerManager passed in, as maps keyed by
 * event_type.
 */
package banners

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.dialog.EventJourney
import app.tracking3.TrackerManager
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.data.network.models.UpgradeBannerData
import com.zalvara.android.ui.payment.pp1_plans.PaymentPlansActivity
import items.ListItem
import recentlyjoined.DismissibleFreeRecentlyJoinedBanner
import recentlyjoined.DismissiblePaidRecentlyJoinedBanner
import recentlyjoined.FreeRecentlyJoinedBanner
import recentlyjoined.PaidRecentlyJoinedBanner

/**
 * The banner rows of the matches lists: the upgrade banner and the recently-joined banners (plain,
 * tracked and dismissible).
 */
object BannerDelegates {

    /** The upgrade banner; a tap opens the premium plans with the journey's source. */
    @JvmStatic
    fun journeyBannerDelegate(eventJourney: EventJourney): AdapterDelegate<List<ListItem>> =
        TextBannerDelegate(
            claims = { it is UpgradeBannerData },
            texts = { "Upgrade to Premium" to "Contact the members you like and see who viewed you." },
            onClick = { view, _ -> openPlans(view, eventJourney.source) }
        )

    /** The recently-joined banner shown to premium members; it has no action. */
    @JvmStatic
    fun staticBannerDelegate(): AdapterDelegate<List<ListItem>> =
        TextBannerDelegate(
            claims = { it is PaidRecentlyJoinedBanner },
            texts = { (it as PaidRecentlyJoinedBanner).pitchText.orEmpty() to it.description.orEmpty() }
        )

    /**
     * The recently-joined banner shown to free members: it is tracked when bound, and a tap opens
     * the premium plans.
     */
    @JvmStatic
    fun justJoinedBannerDelegate(
        eventJourney: EventJourney,
        trackerManager: TrackerManager,
        onDismiss: () -> Unit
    ): AdapterDelegate<List<ListItem>> =
        TextBannerDelegate(
            claims = { it is FreeRecentlyJoinedBanner },
            texts = { (it as FreeRecentlyJoinedBanner).pitchText.orEmpty() to it.description.orEmpty() },
            onBind = {
                trackerManager.dispatch(
                    mapOf("event_type" to "recently_joined_banner", "state" to "shown", "source" to eventJourney.source)
                )
            },
            onClick = { view, _ ->
                trackerManager.dispatch(
                    mapOf("event_type" to "recently_joined_banner", "state" to "clicked", "source" to eventJourney.source)
                )
                onDismiss()
                openPlans(view, eventJourney.source)
            }
        )

    /** The recently-joined banners the member can close; closing calls [onDismiss]. */
    @JvmStatic
    fun dismissibleBannerDelegate(onDismiss: () -> Unit): AdapterDelegate<List<ListItem>> =
        TextBannerDelegate(
            claims = { it is DismissibleFreeRecentlyJoinedBanner || it is DismissiblePaidRecentlyJoinedBanner },
            texts = {
                when (it) {
                    is DismissibleFreeRecentlyJoinedBanner -> it.pitchText.orEmpty() to it.description.orEmpty()
                    is DismissiblePaidRecentlyJoinedBanner -> it.pitchText.orEmpty() to it.description.orEmpty()
                    else -> "" to ""
                }
            },
            onClose = onDismiss
        )

    /**
     * Starts the activity from the tapped view's own context, so callers need not hold one. The
     * source travels as the EXTRA_SOURCE extra.
     */
    private fun openPlans(view: View, source: String) {
        val context = view.context
        context.startActivity(
            Intent(context, PaymentPlansActivity::class.java).putExtra(PaymentPlansActivity.EXTRA_SOURCE, source)
        )
    }

    /** A banner row of a title and a message, optionally clickable and closable. */
    private class TextBannerDelegate(
        private val claims: (ListItem) -> Boolean,
        private val texts: (ListItem) -> Pair<String, String>,
        private val onBind: (ListItem) -> Unit = {},
        private val onClick: ((View, ListItem) -> Unit)? = null,
        private val onClose: (() -> Unit)? = null
    ) : AdapterDelegate<List<ListItem>>() {

        // A delegate claims a position only through its predicate, so the predicates of the
        // delegates registered together decide which one renders each banner type.
        override fun isForViewType(items: List<ListItem>, position: Int): Boolean = claims(items[position])

        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val context = parent.context
            // This is 16 dp converted to pixels by display density: at density 2.625 it gives
            // 42.0, and toInt truncates that to 42.
            val padding = (16 * context.resources.displayMetrics.density).toInt()
            val texts = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(TextView(context).apply { textSize = 16f })
                addView(TextView(context))
            }
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(padding, padding, padding, padding)
                // Width 0 with weight 1 lets the texts take all the horizontal space the close
                // button leaves.
                addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(ImageButton(context).apply {
                    setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
                    contentDescription = "Close"
                    // The button is always added and only hidden when there is no onClose, so
                    // child index 1 exists for the view holder in every case.
                    visibility = if (onClose != null) View.VISIBLE else View.GONE
                })
            }
            // The holder keeps direct references by child index: the first text (16 sp) is the
            // title, the second is the message, and the row's second child is the close button.
            return BannerViewHolder(row, texts.getChildAt(0) as TextView, texts.getChildAt(1) as TextView, row.getChildAt(1))
        }

        override fun onBindViewHolder(
            items: List<ListItem>,
            position: Int,
            holder: RecyclerView.ViewHolder,
            payloads: MutableList<Any>
        ) {
            val item = items[position]
            val banner = holder as BannerViewHolder
            val (title, message) = texts(item)
            banner.title.text = title
            banner.message.text = message
            // A blank message hides its line. Visibility is set both ways on every bind because a
            // recycled holder may come from a row that hid it.
            banner.message.visibility = if (message.isBlank()) View.GONE else View.VISIBLE
            // Setting the listener on every bind, to null when there is no onClick, replaces the
            // one a recycled holder carried from an earlier item.
            banner.itemView.setOnClickListener(onClick?.let { click -> View.OnClickListener { click(it, item) } })
            // The same replacement applies to the close button, which stays hidden when onClose is
            // null.
            banner.close.setOnClickListener(onClose?.let { close -> View.OnClickListener { close() } })
            // onBind runs on every bind, so the free banner's shown event is dispatched again each
            // time the row is rebound.
            onBind(item)
        }
    }

    /**
     * A plain holder for the three views bound per item; it adds no behaviour.
     */
    private class BannerViewHolder(view: View, val title: TextView, val message: TextView, val close: View) :
        RecyclerView.ViewHolder(view)
}
