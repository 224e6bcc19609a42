package com.zalvara.android.ui.match_pool_screens_soa.model

/**
 * One section of the redesigned preference screen: its title and the options listed under it.
 */
data class RensaToRedesignOptionsUIData(
    val title: String = "",
    var listRensaToOptionObj: List<RensaToRedesignOptionUI> = emptyList()
)

/** One option row of a section; [headerUpdated] marks the first row under the screen's header. */
data class RensaToRedesignOptionUI(
    val rensaToOptionObj: RensaToOptionUI,
    var headerUpdated: Boolean = false
)
