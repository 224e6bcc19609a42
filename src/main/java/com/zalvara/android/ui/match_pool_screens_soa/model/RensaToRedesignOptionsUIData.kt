package com.zalvara.android.ui.match_pool_screens_soa.model

/**
 * One section of the redesigned preference screen: its title and the options listed under it.
 */
data class RensaToRedesignOptionsUIData(
    val title: String = "",
    var listRensaToOptionObj: List<RensaToOptionUI> = emptyList()
)
