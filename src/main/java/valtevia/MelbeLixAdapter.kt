/*
 * Turns a list of profile id strings into bulk-interest cards, with an optional heading row that
 * shifts every profile's adapter position by one. setItems replaces the data and redraws
 * everything. Binding converts adapter positions back to list indexes through offset, and attach
 * and detach events are passed on to each holder.
 */
package valtevia

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.chat.dialog.EventJourney
import bulkinterestcta.CtaAnimation
import com.telishaadi.android.R
import databinding.ItemBulkProfileBinding
import syvodex.SyvoDexBaseHolder
import syvodex.SyvoDexItem

/**
 * The bulk interest listing: an optional heading, then one card (SyvoDexItem) per profile id.
 */
class MelbeLixAdapter(
    private val activity: AppCompatActivity?,
    private val eventJourney: EventJourney,
    private val onConnect: (profileId: String) -> Unit,
    private val animationController: CtaAnimation.CtaAnimationController
) : RecyclerView.Adapter<SyvoDexBaseHolder>() {

    private var items: List<String> = emptyList()
    private var heading: String? = null

    private class HeadingHolder(val text: TextView) : SyvoDexBaseHolder(text) {
        override fun bind(data: String, position: Int, size: Int) {
            text.text = data
        }
    }

    /** Shows [items] (profile ids), under [headingText] when [showHeading]. */
    fun setItems(items: List<String>, showHeading: Boolean, headingText: String) {
        this.items = items
        // A hidden heading is stored as null, which makes offset 0.
        heading = headingText.takeIf { showHeading }
        notifyDataSetChanged()
    }

    /**
     * For example, with a heading and three ids, itemCount is 4 and position 2 maps to items[1];
     * profileIdAt(0) reads index -1 and gets null.
     */
    private val offset get() = if (heading != null) 1 else 0

    /** The profile id at adapter [position], or null for the heading or a position outside the list. */
    fun profileIdAt(position: Int): String? = items.getOrNull(position - offset)

    override fun getItemCount(): Int = items.size + offset

    override fun getItemViewType(position: Int): Int = if (position < offset) HEADING else PROFILE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SyvoDexBaseHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == HEADING) {
            // The cast assumes the heading layout's root is a TextView; any other root throws
            // here.
            HeadingHolder(inflater.inflate(R.layout.item_bulk_heading, parent, false) as TextView)
        } else {
            SyvoDexItem(activity, ItemBulkProfileBinding.inflate(inflater, parent, false), eventJourney, onConnect, animationController)
        }
    }

    override fun onBindViewHolder(holder: SyvoDexBaseHolder, position: Int) {
        // Profile cards get their index and size within items, so the first card is index 0
        // whether or not a heading shows.
        if (holder is HeadingHolder) holder.bind(heading.orEmpty(), position, itemCount)
        else holder.bind(items[position - offset], position - offset, items.size)
    }

    override fun onViewAttachedToWindow(holder: SyvoDexBaseHolder) {
        holder.onAttach()
    }

    override fun onViewDetachedFromWindow(holder: SyvoDexBaseHolder) {
        holder.onDetach()
    }

    private companion object {
        const val HEADING = 0
        const val PROFILE = 1
    }
}
