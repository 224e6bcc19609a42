/*
 * Supplies the adapter delegate for section-title rows in the option list, claimed by content type
 * "HEADER". Each holder gets one bold TextView whose look is set once at creation. Binding only
 * swaps in the item's text.
 */
package delegates

import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI

/** Section title between options (rows whose content type is "HEADER"), inset by [padding]. */
fun headerDelegate(padding: Int = 0): AdapterDelegate<List<RensaToOptionUI>> =
    object : AbsListItemAdapterDelegate<RensaToOptionUI, RensaToOptionUI, RecyclerView.ViewHolder>() {
        override fun isForViewType(item: RensaToOptionUI, items: MutableList<RensaToOptionUI>, position: Int) =
            item.flags.contentType == "HEADER"

        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            val view = TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The bottom padding is half the others, so the title sits closer to the options
                // below it. A padding of 32 gives 32 on the left, top and right and 16 at the
                // bottom. An odd padding of 15 gives 7 at the bottom, because integer division
                // truncates.
                setPadding(padding, padding, padding, padding / 2)
                // Sp units follow the user's font-size setting as well as the screen density.
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                // This passes the view's current typeface, so the font family stays and only bold
                // is added.
                setTypeface(typeface, Typeface.BOLD)
            }
            return object : RecyclerView.ViewHolder(view) {}
        }

        // display_value is shown as it is. Unlike the "MORE" row there is no fallback text, so a
        // blank label gives an empty title.
        override fun onBindViewHolder(item: RensaToOptionUI, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
            (holder.itemView as TextView).text = item.display_value
        }
    }
