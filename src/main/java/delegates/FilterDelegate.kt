/*
 * Supplies the adapter delegate for the "MORE" row that ends a shortened option list. Unlike the
 * divider, header and spacer delegates, it matches on the item's key, not on flags.contentType. An
 * item keyed "MORE" is claimed whatever its content type says. The click listener is set once when
 * the holder is created and calls the captured onShowAll, so it does not depend on which item the
 * holder is bound to.
 */
package delegates

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI

/**
 * The "MORE" row that ends the shortened option list: it shows the row's label (or "Show more")
 * and a tap calls [onShowAll], which reveals the hidden options.
 */
fun filterDelegate(onShowAll: () -> Unit, padding: Int): AdapterDelegate<List<RensaToOptionUI>> =
    object : AbsListItemAdapterDelegate<RensaToOptionUI, RensaToOptionUI, RecyclerView.ViewHolder>() {
        override fun isForViewType(item: RensaToOptionUI, items: MutableList<RensaToOptionUI>, position: Int) =
            item.key == "MORE"

        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val text = TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                gravity = Gravity.CENTER
                setTextColor(Color.parseColor("#00BCD5"))
                // The same padding goes on all four sides, which also makes the whole padded area
                // clickable.
                setPadding(padding, padding, padding, padding)
                setOnClickListener { onShowAll() }
            }
            return object : RecyclerView.ViewHolder(text) {}
        }

        // ifBlank also catches labels that are only whitespace. A display_value of "  " shows
        // "Show more", and an empty one does too.
        override fun onBindViewHolder(item: RensaToOptionUI, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
            (holder.itemView as TextView).text = item.display_value.ifBlank { "Show more" }
        }
    }
