/*
 * Supplies the adapter delegate for divider rows in the option list. It claims items only by
 * content type "DIVIDER". Each holder is a bare coloured View styled once when it is created.
 * Binding does nothing, because the view shows no item data.
 */
package delegates

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI

/** Thin line between options (rows whose content type is "DIVIDER"), inset by [padding]. */
fun dividerDelegate(padding: Int = 0): AdapterDelegate<List<RensaToOptionUI>> =
    object : AbsListItemAdapterDelegate<RensaToOptionUI, RensaToOptionUI, RecyclerView.ViewHolder>() {
        override fun isForViewType(item: RensaToOptionUI, items: MutableList<RensaToOptionUI>, position: Int) =
            item.flags.contentType == "DIVIDER"

        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            // The height is the display density cut down to whole pixels, and never less than 1.
            // At density 2.75 it is 2 px. At density 0.75 the cut gives 0, which is raised to 1 so
            // the line never disappears.
            val height = parent.resources.displayMetrics.density.toInt().coerceAtLeast(1)
            val view = View(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height).apply {
                    // Only the sides are inset by padding. Top and bottom get no margin, so the
                    // line's height is exactly the value worked out above.
                    leftMargin = padding
                    rightMargin = padding
                }
                setBackgroundColor(Color.parseColor("#E0E0E0"))
            }
            return object : RecyclerView.ViewHolder(view) {}
        }

        // There is nothing to bind: every divider looks the same whatever the item holds.
        override fun onBindViewHolder(item: RensaToOptionUI, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) = Unit
    }
