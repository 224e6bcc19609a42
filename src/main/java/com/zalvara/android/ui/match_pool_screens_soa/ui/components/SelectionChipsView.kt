package com.zalvara.android.ui.match_pool_screens_soa.ui.components

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.EditText
import app.rensato.delegates.ValueChangeListener
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel

/**
 * The picked values of the selections screen as chips, followed by the search field: closing a
 * chip unpicks its value through the [ValueChangeListener]; typing in the field goes to the
 * screen's [TextWatcher].
 */
class SelectionChipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ChipGroup(context, attrs) {

    private val searchField = EditText(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        minWidth = (120 * resources.displayMetrics.density).toInt()
        hint = "Search"
        isSingleLine = true
        background = null
    }

    private var searchWatcher: TextWatcher? = null

    /** Shows a chip per picked row of [items] and keeps the search field (with [textWatcher]) last. */
    fun setChips(listener: ValueChangeListener, textWatcher: TextWatcher, items: List<ContactFilterSubValueModel>) {
        if (searchWatcher !== textWatcher) {
            searchWatcher?.let { searchField.removeTextChangedListener(it) }
            searchField.addTextChangedListener(textWatcher)
            searchWatcher = textWatcher
        }
        removeAllViews()
        items.forEachIndexed { position, item ->
            if (item.selected) {
                addView(Chip(context).apply {
                    text = item.display_value
                    isCloseIconVisible = true
                    setOnCloseIconClickListener { listener.onValueChanged(position, false, item.display_value) }
                })
            }
        }
        addView(searchField)
    }
}
