/*
 * Builds the adapterDelegate-DSL delegates for the redesigned preference-picker rows from a few
 * private builders. kind makes a predicate that matches any of the given content types. checkRow
 * and radioRow inflate a row layout and wire its CompoundButton through bindCheck. textRow shows
 * display_value, and divider binds nothing. SelectionDelegates reports through
 * OptionSelectionListener, while the check and radio top-level functions and SelectionChipGroup
 * report through OnSelectionChangedListener. Both listener methods take the same three values, so
 * each builder takes the method as a function reference.
 */
package delegates

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import com.telishaadi.android.R
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel

/*
 * The rows of the redesigned preference pickers (list and search screens), one kind per row
 * contentType: "SELECTIONOPTION" a check row ("GROUPEDOPTION" one under a parent, "CHECKBOXOPTION"
 * a lone check), "RADIOOPTION" a radio row, "PARENTOPTION" a section title, "SUBTITLE" a line of
 * text, "EMPTY" the no-results line, "DIVIDER" a rule.
 */

/** A row ticked or unticked on the list screen. */
interface OptionSelectionListener {
    /**
     * itemPosition is the holder's bindingAdapterPosition at the moment of the click. isChecked is
     * the button's state after the click has toggled it.
     */
    fun onOptionSelected(itemPosition: Int, isChecked: Boolean, selectedValue: ContactFilterSubValueModel)
}

/** A row or chip ticked or unticked on the search screen. */
interface OnSelectionChangedListener {
    fun onSelectionChanged(position: Int, isSelected: Boolean, selectedValue: ContactFilterSubValueModel)
}

/**
 * Both adapters are built over this list of ContactFilterSubValueModel; each row's contentType
 * decides its delegate.
 */
typealias SelectionRows = List<ContactFilterSubValueModel>

/**
 * The predicate ignores the list and the position. kind("PARENTOPTION", "SUBTITLE") claims a row
 * whose contentType equals either string.
 */
private fun kind(vararg types: String): (ContactFilterSubValueModel, SelectionRows, Int) -> Boolean =
    { item, _, _ -> item.contentType in types }

private fun AdapterDelegateViewHolder<ContactFilterSubValueModel>.bindCheck(
    button: CompoundButton,
    onChange: (Int, Boolean, ContactFilterSubValueModel) -> Unit
) {
    // The listener is set once per holder and reads bindingAdapterPosition and item only when
    // clicked, so it reports the row the holder shows now. A CompoundButton toggles before its
    // click listener runs, so isChecked is already the new state. Because this is a click
    // listener, setting isChecked in bind never triggers a report.
    button.setOnClickListener { onChange(bindingAdapterPosition, button.isChecked, item) }
    // This runs on every bind, so text, check state and enabled state always follow the current
    // item. A row with selectable false is shown but takes no clicks, so it never reports.
    bind {
        button.text = item.display_value
        button.isChecked = item.selected
        button.isEnabled = item.selectable
    }
}

/**
 * checkRow and radioRow differ only in the layout and the button they find in it. The click wiring
 * and binding are shared through bindCheck.
 */
private fun checkRow(on: (ContactFilterSubValueModel, SelectionRows, Int) -> Boolean, onChange: (Int, Boolean, ContactFilterSubValueModel) -> Unit) =
    adapterDelegate<ContactFilterSubValueModel, ContactFilterSubValueModel>(R.layout.item_pp_selection_row, on) {
        bindCheck(findViewById<CheckBox>(R.id.selection_check), onChange)
    }

private fun radioRow(on: (ContactFilterSubValueModel, SelectionRows, Int) -> Boolean, onChange: (Int, Boolean, ContactFilterSubValueModel) -> Unit) =
    adapterDelegate<ContactFilterSubValueModel, ContactFilterSubValueModel>(R.layout.item_pp_selection_radio, on) {
        bindCheck(findViewById<RadioButton>(R.id.selection_radio), onChange)
    }

private fun textRow(on: (ContactFilterSubValueModel, SelectionRows, Int) -> Boolean) =
    adapterDelegate<ContactFilterSubValueModel, ContactFilterSubValueModel>(R.layout.item_pp_selection_text, on) {
        val text = findViewById<TextView>(R.id.selection_text)
        bind { text.text = item.display_value }
    }

/**
 * Only the layout is inflated. The block is empty because a divider has nothing to bind.
 */
private fun divider(): AdapterDelegate<SelectionRows> =
    adapterDelegate<ContactFilterSubValueModel, ContactFilterSubValueModel>(R.layout.item_pp_divider, kind("DIVIDER")) { }

object SelectionDelegates {
    fun optionDelegate(listener: OptionSelectionListener): AdapterDelegate<SelectionRows> =
        radioRow(kind("RADIOOPTION"), listener::onOptionSelected)

    /**
     * This takes only top-level check rows: SELECTIONOPTION with no subListParentKey.
     * groupedOptionDelegate takes the rows that have one, so each SELECTIONOPTION row matches
     * exactly one of the two.
     */
    fun multiOptionDelegate(listener: OptionSelectionListener): AdapterDelegate<SelectionRows> =
        checkRow({ item, _, _ -> item.contentType == "SELECTIONOPTION" && item.subListParentKey == null }, listener::onOptionSelected)

    /**
     * One text delegate serves both PARENTOPTION and SUBTITLE with the same layout. The top-level
     * functions instead give each kind its own delegate.
     */
    fun headerDelegate(): AdapterDelegate<SelectionRows> = textRow(kind("PARENTOPTION", "SUBTITLE"))

    fun groupedOptionDelegate(listener: OptionSelectionListener): AdapterDelegate<SelectionRows> =
        checkRow({ item, _, _ -> item.contentType == "SELECTIONOPTION" && item.subListParentKey != null }, listener::onOptionSelected)

    fun checkboxOptionDelegate(listener: OptionSelectionListener): AdapterDelegate<SelectionRows> =
        checkRow(kind("CHECKBOXOPTION"), listener::onOptionSelected)
}

object ExtraSelectionDelegates {
    fun dividerDelegate(): AdapterDelegate<SelectionRows> = divider()

    fun emptyStateDelegate(): AdapterDelegate<SelectionRows> = textRow(kind("EMPTY"))
}

/**
 * One delegate takes all three check kinds here, with no split by parent key as in
 * SelectionDelegates.
 */
fun multiSelectDelegate(listener: OnSelectionChangedListener): AdapterDelegate<SelectionRows> =
    checkRow(kind("SELECTIONOPTION", "GROUPEDOPTION", "CHECKBOXOPTION"), listener::onSelectionChanged)

fun singleSelectDelegate(listener: OnSelectionChangedListener): AdapterDelegate<SelectionRows> =
    radioRow(kind("RADIOOPTION"), listener::onSelectionChanged)

/**
 * sectionTitleDelegate and sectionSubtitleDelegate use the same layout and are told apart only by
 * the content type they claim.
 */
fun sectionTitleDelegate(): AdapterDelegate<SelectionRows> = textRow(kind("PARENTOPTION"))

fun sectionSubtitleDelegate(): AdapterDelegate<SelectionRows> = textRow(kind("SUBTITLE"))

fun emptyStateDelegate(): AdapterDelegate<SelectionRows> = textRow(kind("EMPTY"))

fun dividerDelegate(): AdapterDelegate<SelectionRows> = divider()

/** The search screen's chips: one per picked value; tapping a chip unpicks it. */
class SelectionChipGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    // Every call removes all chips and builds them again from chips. A chip's click reports false
    // with its index in this chips list, not its position in the option list.
    fun setChips(listener: OnSelectionChangedListener, chips: List<ContactFilterSubValueModel>) {
        removeAllViews()
        chips.forEachIndexed { index, chip ->
            addView(TextView(context).apply {
                text = chip.display_value
                setPadding(16, 8, 16, 8)
                setOnClickListener { listener.onSelectionChanged(index, false, chip) }
            })
        }
    }
}
