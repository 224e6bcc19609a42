package com.zalvara.android.ui.match_pool_screens_soa.model

/**
 * One value of a partner-preference or contact-filter option, e.g. a mother tongue or a city.
 * [name] is what the server knows the value by (it defaults to [value]); [display_value] is the
 * label shown when it differs. A value picked under a parent (a city under its state) carries
 * that parent in [parentMPValue].
 */
data class MPValue(
    val value: String,
    val name: String = value,
    val display_value: String? = null,
    val parentMPValue: MPValue? = null
)
