package com.zalvara.android.ui.match_pool_screens_soa.model

/** Options with a short fixed list of values, edited in place through a popup menu. */
private val POPUP_KEYS = setOf("children", "smoke", "drink")

/**
 * True when tapping the option should open the anchored popup menu rather than the selections
 * screen: only short multi-value lists qualify.
 */
fun shouldShowPopup(option: RensaToOptionUI): Boolean =
    option.key in POPUP_KEYS && !option.isSingleSelectionType
