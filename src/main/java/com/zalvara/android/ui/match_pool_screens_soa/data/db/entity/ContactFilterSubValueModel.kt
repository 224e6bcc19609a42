package com.zalvara.android.ui.match_pool_screens_soa.data.db.entity

/**
 * One selectable row under an option (a religion, a city, an income bracket): its key, its label,
 * whether it is picked and whether it can be picked. [contentType] tells the row kind
 * ("SELECTIONOPTION", "RADIOOPTION", "PARENTOPTION"); a row under a parent row carries the
 * parent's key in [subListParentKey].
 */
data class ContactFilterSubValueModel(
    val keyValue: String,
    val display_value: String,
    var selected: Boolean = false,
    var selectable: Boolean = true,
    val contentType: String = "SELECTIONOPTION",
    val subListParentKey: String? = null
)
