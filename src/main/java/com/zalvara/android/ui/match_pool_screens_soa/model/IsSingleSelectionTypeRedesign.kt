package com.zalvara.android.ui.match_pool_screens_soa.model

/** The redesigned screens open the same single-value options (e.g. manglik) as a dialog. */
fun isSingleSelectionTypeRedesign(option: RensaToOptionUI): Boolean = option.isSingleSelectionType
