/*
 * Builds a delegate that inflates the filter section layout for FilterSectionItem entries. Its
 * onBind block is empty, so the row shows only the layout's static content and keeps no per-item
 * state.
 */
package app.delegates

import delegatedsl.LayoutContainerListDelegate
import android.view.LayoutInflater
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.telishaadi.android.R
import items.ListItem

fun createFilterSectionDelegate(
): AdapterDelegate<List<ListItem>> =
        LayoutContainerListDelegate<FilterSectionItem, ListItem>(
            layout = R.layout.layout_item_filter_section,
            matcher = FilterSectionMatcher,
            onBind = {
            },
            inflater = { parent, layout -> LayoutInflater.from(parent.context).inflate(layout, parent, false) }
        )
