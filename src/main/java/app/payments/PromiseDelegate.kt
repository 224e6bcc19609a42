/*
 * Inflates the upgrade promise card layout into a PromiseViewHolder, whose bind step and click
 * handler have empty bodies.
 */
package app.payments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.telishaadi.android.R
import items.ListItem

class PromiseDelegate: AdapterDelegate<List<ListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return PromiseViewHolder(inflater.inflate(R.layout.layout_card_upgrade_our_promise_c, parent, false))
    }

    override fun isForViewType(items: List<ListItem>, position: Int): Boolean {
        // The item is looked up, but no item type is handled by this delegate
        items[position]
        return false
    }

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {

    }

    inner class PromiseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }
}
