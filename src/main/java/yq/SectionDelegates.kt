/*
 * Items are told apart by title and options: untitled and empty is the header line, titled is a
 * headed section, and untitled with options goes to OptionDelegates. Both kinds of section share
 * bindRows, which rebuilds the row views on every bind and routes row and suggestion taps to the
 * OptionEventListener.
 */
package yq

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import com.telishaadi.android.R
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToRedesignOptionsUIData
import formatter.RangeFormatter
import formatter.SelectionFormatter
import xq.OptionEventListener

/**
 * The redesigned preference list's sections: a titled section lists its options, each row its
 * label and its values (a range row its span), with the server's suggestions under it to add.
 */
object SectionDelegates {

    /** The line above the list, on the first section's first row that carries the header flag. */
    fun headerDelegate(isRegFlow: Boolean): AdapterDelegate<List<RensaToRedesignOptionsUIData>> =
        adapterDelegate<RensaToRedesignOptionsUIData, RensaToRedesignOptionsUIData>(R.layout.item_pp_redesign_text,
            { item, _, _ -> item.title.isBlank() && item.listRensaToOptionObj.isEmpty() }) {
            val text = findViewById<TextView>(R.id.redesign_text)
            // The header text depends only on whether the list is shown in the registration flow.
            bind { text.setText(if (isRegFlow) R.string.pp_header_reg_flow else R.string.pp_header_your_preference) }
        }

    fun sectionDelegate(listener: OptionEventListener): AdapterDelegate<List<RensaToRedesignOptionsUIData>> =
        adapterDelegate<RensaToRedesignOptionsUIData, RensaToRedesignOptionsUIData>(R.layout.item_pp_redesign_section,
            { item, _, _ -> item.title.isNotBlank() }) {
            val title = findViewById<TextView>(R.id.section_title)
            val rows = findViewById<LinearLayout>(R.id.section_options)
            bind {
                title.text = item.title
                bindRows(rows, item, listener)
            }
        }

    /**
     * Rows are removed and inflated anew on each bind, so a recycled holder never keeps the rows
     * of the section it showed before.
     */
    internal fun bindRows(rows: LinearLayout, item: RensaToRedesignOptionsUIData, listener: OptionEventListener) {
        rows.removeAllViews()
        item.listRensaToOptionObj.forEach { row ->
            val option = row.rensaToOptionObj
            val view = LayoutInflater.from(rows.context).inflate(R.layout.item_pp_redesign_option, rows, false)
            view.findViewById<TextView>(R.id.option_label).text = option.display_value
            view.findViewById<TextView>(R.id.option_value).text = valueText(option)
            view.setOnClickListener { listener.onOptionClick(option) }
            val suggestions = view.findViewById<LinearLayout>(R.id.option_suggestions)
            // A null suggestion list adds no chips. Each chip reports its index in this list, so
            // the listener must read the same list to find the pick.
            option.suggestions?.suggestions.orEmpty().forEachIndexed { index, value ->
                val chip = LayoutInflater.from(rows.context).inflate(R.layout.item_pp_redesign_text, suggestions, false) as TextView
                chip.text = "+ ${value.name}"
                chip.setOnClickListener { listener.onSuggestionSelected(option, index) }
                suggestions.addView(chip)
            }
            // The suggestion strip is hidden when no chip was added, e.g. for a null or empty
            // list.
            suggestions.visibility = if (suggestions.childCount > 0) View.VISIBLE else View.GONE
            rows.addView(view)
        }
    }

    /**
     * Age and height show a span when the upper bound is nonzero, e.g. age 25..30 goes to
     * formatAgeRange(25, 30). A zero upper bound, or any other key, shows the selected values.
     */
    private fun valueText(option: RensaToOptionUI): String = when {
        option.key == "age" && option.range.toValue != 0 -> RangeFormatter.formatAgeRange(option.range.fromValue, option.range.toValue)
        option.key == "height" && option.range.toValue != 0 -> RangeFormatter.formatHeightRange(option.range.fromValue, option.range.toValue)
        else -> SelectionFormatter.formatSelectedValues(option.selectedValues)
    }
}
