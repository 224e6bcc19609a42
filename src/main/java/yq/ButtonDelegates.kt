/*
 * Supplies one delegate for the redesigned preference list. It claims a section whose only option
 * is flagged "MORE" and binds it as a single text button that reports a tap to the listener.
 */
package yq

import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import com.telishaadi.android.R
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToRedesignOptionsUIData
import xq.OptionEventListener

/** A section of one "MORE" option, drawn as a button that opens it. */
class ButtonDelegates {
    fun createDelegate(listener: OptionEventListener): AdapterDelegate<List<RensaToRedesignOptionsUIData>> =
        adapterDelegate<RensaToRedesignOptionsUIData, RensaToRedesignOptionsUIData>(R.layout.item_pp_redesign_text,
            { item, _, _ -> item.listRensaToOptionObj.singleOrNull()?.rensaToOptionObj?.flags?.contentType == "MORE" }) {
            // The view is looked up once per holder, while bind runs again on each reuse.
            val text = findViewById<TextView>(R.id.redesign_text)
            bind {
                // single() holds here because the predicate only claims items with exactly one
                // option.
                val option = item.listRensaToOptionObj.single().rensaToOptionObj
                text.text = option.display_value
                text.setOnClickListener { listener.onOptionClick(option) }
            }
        }
}
