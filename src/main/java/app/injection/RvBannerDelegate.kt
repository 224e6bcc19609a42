/*
 * Builds, in code rather than from a layout, the adapter delegate for the recently-viewed gating
 * banner item. Each view holder keeps its icon row and count text. Each bind fills up to three
 * icons from the item's images, shows or hides the count, and makes a tap open the premium plans
 * with the journey's source. The layout type changes only how the icons are spaced.
 */
package app.injection

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.dialog.EventJourney
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.ui.matches.more.delegates.RvBannerLayoutType
import com.zalvara.android.ui.matches.revamp.data.RvGatingCarouselBannerItem
import com.zalvara.android.ui.payment.pp1_plans.PaymentPlansActivity
import com.zalvara.android.utils.CircleImageView
import imageloader.RangeData
import items.ListItem

/**
 * The recently-viewed gating banner of a matches list: the icons of profiles the member can only
 * see again as premium, with their count. A tap opens the premium plans.
 */
object RvBannerDelegate {

    /**
     * Icon slots built per banner; an item with more images shows only the first three, and one
     * with fewer hides the spare slots.
     */
    private const val MAX_ICONS = 3

    @JvmStatic
    fun create(eventJourney: EventJourney, layoutType: RvBannerLayoutType): AdapterDelegate<List<ListItem>> =
        object : AdapterDelegate<List<ListItem>>() {

            override fun isForViewType(items: List<ListItem>, position: Int): Boolean =
                items[position] is RvGatingCarouselBannerItem

            override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                val context = parent.context
                val density = context.resources.displayMetrics.density
                // Sizes are in dp scaled to pixels by the screen density; at density 2.0 an icon
                // is 80 px, so a stacked icon's start margin is -80 / 3 = -26 px and a carousel
                // icon's is 8 px.
                val iconSize = (40 * density).toInt()
                // Stacked icons overlap by a third of their size; carousel icons sit side by side.
                val iconMargin = if (layoutType == RvBannerLayoutType.STACKED) -iconSize / 3 else (4 * density).toInt()
                val icons = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
                repeat(MAX_ICONS) { index ->
                    icons.addView(CircleImageView(context), LinearLayout.LayoutParams(iconSize, iconSize).apply {
                        // The first icon gets no margin, so the row starts at the banner's
                        // padding; only the gaps between icons take the margin.
                        if (index > 0) marginStart = iconMargin
                    })
                }
                val count = TextView(context)
                val row = LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    val padding = (16 * density).toInt()
                    setPadding(padding, padding, padding, padding)
                    addView(icons)
                    addView(count, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        marginStart = (8 * density).toInt()
                    })
                }
                // The holder keeps the icon row and count view, so binding does not look them up
                // again.
                return RvBannerViewHolder(row, icons, count)
            }

            override fun onBindViewHolder(
                items: List<ListItem>,
                position: Int,
                holder: RecyclerView.ViewHolder,
                payloads: MutableList<Any>
            ) {
                val item = items[position] as RvGatingCarouselBannerItem
                val banner = holder as RvBannerViewHolder
                // Every slot's visibility is set on each bind, because a recycled holder may still
                // show icons from an earlier banner; with two images the third slot is hidden.
                for (i in 0 until banner.icons.childCount) {
                    val icon = banner.icons.getChildAt(i) as CircleImageView
                    val image = item.images.getOrNull(i)
                    if (image == null) {
                        icon.visibility = View.GONE
                    } else {
                        icon.visibility = View.VISIBLE
                        RangeData.loadProfileImage(icon, image.photoUrl, null)
                    }
                }
                banner.count.visibility = if (item.shouldShowCount) View.VISIBLE else View.GONE
                banner.count.text = "${item.count} members you viewed. Upgrade to see them again."
                // Set on every bind; the started activity gets the source of the journey this
                // delegate was created with, the same for every banner it binds.
                banner.itemView.setOnClickListener { view ->
                    view.context.startActivity(
                        android.content.Intent(view.context, PaymentPlansActivity::class.java)
                            .putExtra(PaymentPlansActivity.EXTRA_SOURCE, eventJourney.source)
                    )
                }
            }
        }

    private class RvBannerViewHolder(view: View, val icons: LinearLayout, val count: TextView) :
        RecyclerView.ViewHolder(view)
}
