package com.zalvara.android.ui.complete_your_profile.search.models

/**
 * One row of the lookup drawer: the text shown ([data]), the id handed back with a pick (a
 * college's alias, an occupation's domain), and whether the row is a section heading.
 */
data class Search(
    val data: String = "",
    val id: String? = null,
    val isHeader: Boolean = false
)
