/*
 * Builds the adapter delegates for the rows of a ContactFilterSubValueModel list that are not
 * values: the footer, the chips row and the empty row. All three go through rowDelegate, which
 * claims items by exact contentType and makes the holder's view with the given factory. On bind it
 * sets text only when a text function is given. The chips row needs the whole list to build its
 * text. So rowDelegate keeps the list seen in its latest isForViewType call and passes it to the
 * text function at bind time.
 */
package delegates

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel

/**
 * The extra rows of the selections list: the footer gap under the last value, the chips row
 * (the values picked so far, a tap hands the option back) and the "no values" row.
 */
object MatchPoolDelegates {

    /** Empty space under the list (rows of content type "FOOTEROPTION"). */
    fun createFooterDelegate(): AdapterDelegate<List<ContactFilterSubValueModel>> =
        rowDelegate("FOOTEROPTION") { parent ->
            View(parent.context).apply {
                // The height is 72 dp turned into pixels and cut to a whole number. At density
                // 2.625 that is 189 px.
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (72 * parent.resources.displayMetrics.density).toInt()
                )
            }
        }

    /** The row listing the picked values ("CHIPSOPTION"); a tap calls [onChipsClicked]. */
    fun createChipsDelegate(onChipsClicked: () -> Unit): AdapterDelegate<List<ContactFilterSubValueModel>> =
        rowDelegate("CHIPSOPTION", bindText = { item, items ->
            items.filter { it.selected && it.contentType != "CHIPSOPTION" }
                .joinToString(", ") { it.display_value }
                .ifEmpty { item.display_value }
        }) { parent ->
            textRow(parent).apply { setOnClickListener { onChipsClicked() } }
        }

    /** The "nothing to pick" row ("EMPTYOPTION"), showing the row's label or "No results". */
    fun createEmptyDelegate(): AdapterDelegate<List<ContactFilterSubValueModel>> =
        rowDelegate("EMPTYOPTION", bindText = { item, _ -> item.display_value.ifBlank { "No results" } }) { parent ->
            textRow(parent).apply {
                // Centred grey text goes on top of the padded full-width row that textRow builds.
                gravity = Gravity.CENTER
                setTextColor(Color.GRAY)
            }
        }

    /**
     * This is the common view for the chips and empty rows: full width, wrapped height, and 16 dp
     * of padding on every side. At density 3 the padding is 48 px.
     */
    private fun textRow(parent: ViewGroup): TextView = TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val pad = (16 * parent.resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    }

    /**
     * For the chips row, bindText joins the display_value of every selected item that is not
     * itself a chips row. With A and B picked the text is "A, B". With nothing picked it falls
     * back to the chips row's own display_value.
     */
    private fun rowDelegate(
        contentType: String,
        bindText: ((ContactFilterSubValueModel, List<ContactFilterSubValueModel>) -> String)? = null,
        create: (ViewGroup) -> View
    ): AdapterDelegate<List<ContactFilterSubValueModel>> =
        object : AbsListItemAdapterDelegate<ContactFilterSubValueModel, ContactFilterSubValueModel, RecyclerView.ViewHolder>() {
            // This holds the list from the latest isForViewType call on this delegate, and each
            // call replaces it. It starts empty, so a bind before any type check finds no picked
            // values and the chips row shows its own label.
            private var rows: List<ContactFilterSubValueModel> = emptyList()

            override fun isForViewType(
                item: ContactFilterSubValueModel,
                items: MutableList<ContactFilterSubValueModel>,
                position: Int
            ): Boolean {
                // The list is stored before the type test, so it is refreshed even for items this
                // delegate does not claim.
                rows = items
                return item.contentType == contentType
            }

            override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(create(parent)) {}

            override fun onBindViewHolder(
                item: ContactFilterSubValueModel,
                holder: RecyclerView.ViewHolder,
                payloads: MutableList<Any>
            ) {
                // Without bindText (the footer) the bind stops here. The cast below holds only
                // because every row given a bindText builds its view with textRow.
                val text = bindText ?: return
                (holder.itemView as TextView).text = text(item, rows)
            }
        }
}
