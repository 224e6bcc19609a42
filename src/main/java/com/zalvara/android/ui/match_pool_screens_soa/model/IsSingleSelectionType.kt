package com.zalvara.android.ui.match_pool_screens_soa.model

/** Options that take exactly one value; they open as a radio-button dialog over the list. */
private val SINGLE_SELECTION_KEYS = setOf("manglik", "country_of_birth")

/**
 * True when the option takes a single value (e.g. manglik), so its selection opens as a dialog
 * instead of the full selections screen.
 */
val RensaToOptionUI.isSingleSelectionType: Boolean
    get() = key in SINGLE_SELECTION_KEYS
