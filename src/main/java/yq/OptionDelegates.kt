/*
 * Supplies the delegate for untitled sections that have options, drawing their rows with
 * SectionDelegates.bindRows. Its predicate complements the header delegate, which takes untitled
 * sections without options, and the section delegate, which takes titled ones.
 */
package yq

import android.widget.LinearLayout
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import com.telishaadi.android.R
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToRedesignOptionsUIData
import xq.OptionEventListener

/** A section without a title (the contact filters' one list): its option rows only. */
class OptionDelegates {
    fun createDelegate(listener: OptionEventListener): AdapterDelegate<List<RensaToRedesignOptionsUIData>> =
        adapterDelegate<RensaToRedesignOptionsUIData, RensaToRedesignOptionsUIData>(R.layout.item_pp_redesign_options,
            { item, _, _ -> item.title.isBlank() && item.listRensaToOptionObj.isNotEmpty() }) {
            val rows = findViewById<LinearLayout>(R.id.section_options)
            bind { SectionDelegates.bindRows(rows, item, listener) }
        }
}
