/*
 * Two adapter delegates share one header layout and holder, each claiming positions whose item is
 * its header type and writing a title into the layout's single text view; they differ only in
 * where the text comes from.
 */
package header

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.telishaadi.android.R
import items.ListItem
import planitems.PaymentOfferHeader
import planitems.PaymentPlansHeader

private class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView = view.findViewById(R.id.tv_plans_header)
}

/**
 * The view is not attached to parent here, since RecyclerView adds it; both delegates cast their
 * holder to HeaderHolder, which holds because they create it here.
 */
private fun inflateHeader(context: Context, parent: ViewGroup): RecyclerView.ViewHolder =
    HeaderHolder(LayoutInflater.from(context).inflate(R.layout.item_plans_header, parent, false))

/** The plans' header: the offer's text, or the screen's title. */
class StandardUpgradeDelegate(private val context: Context) : AdapterDelegate<List<ListItem>>() {
    override fun isForViewType(items: List<ListItem>, position: Int) = items[position] is PaymentPlansHeader

    override fun onCreateViewHolder(parent: ViewGroup) = inflateHeader(context, parent)

    // The server's top header text comes first, else the screen's own upgrade title string.
    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (holder as HeaderHolder).title.text = (items[position] as PaymentPlansHeader).plans.data.top_header_text
            ?: context.getString(R.string.activity_upgrade_plan_title)
    }
}

/** The header of a pay-to-stay offer: its stored text. */
class PayToStayDelegate(private val context: Context) : AdapterDelegate<List<ListItem>>() {
    override fun isForViewType(items: List<ListItem>, position: Int) = items[position] is PaymentOfferHeader

    override fun onCreateViewHolder(parent: ViewGroup) = inflateHeader(context, parent)

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        // An offer without its own header text falls back to the plans' top header text, with no
        // string resource after that.
        val header = items[position] as PaymentOfferHeader
        (holder as HeaderHolder).title.text = header.headerText ?: header.plans.data.top_header_text
    }
}
