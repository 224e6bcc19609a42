/*
 * Supplies the adapter delegate for spacer rows, claimed by content type "SPACER". Each holder is
 * a blank full-width View of fixed height, made once. Binding does nothing, because a gap has no
 * content to show.
 */
package delegates

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI

/** Empty gap between groups of options (rows whose content type is "SPACER"). */
fun spacerDelegate(): AdapterDelegate<List<RensaToOptionUI>> =
    object : AbsListItemAdapterDelegate<RensaToOptionUI, RensaToOptionUI, RecyclerView.ViewHolder>() {
        override fun isForViewType(item: RensaToOptionUI, items: MutableList<RensaToOptionUI>, position: Int) =
            item.flags.contentType == "SPACER"

        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            // This is 16 dp in pixels, cut to a whole number. At density 3 it is 48 px, and at
            // density 1.5 it is 24 px.
            val height = (16 * parent.resources.displayMetrics.density).toInt()
            val view = View(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            }
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(item: RensaToOptionUI, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) = Unit
    }
