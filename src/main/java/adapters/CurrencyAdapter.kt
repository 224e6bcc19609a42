/*
 * Fills a spinner with ContactFilterSubValueModel rows. Each row shows the item's display_value in
 * the TextView the base ArrayAdapter inflates, both in the closed spinner and in its dropdown.
 */
package adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel

/** A spinner's rows of currencies or income brackets: each shows its label. */
class CurrencyAdapter(context: Context, resource: Int, dropDownResource: Int) :
    ArrayAdapter<ContactFilterSubValueModel>(context, resource) {

    /**
     * The dropdown rows use their own layout, set once when the adapter is built.
     */
    init {
        setDropDownViewResource(dropDownResource)
    }

    /**
     * The cast needs the row layout's root to be a TextView. The base text is replaced by
     * display_value, and a missing item leaves the row empty.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getView(position, convertView, parent) as TextView).apply { text = getItem(position)?.display_value }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getDropDownView(position, convertView, parent) as TextView).apply { text = getItem(position)?.display_value }
}
