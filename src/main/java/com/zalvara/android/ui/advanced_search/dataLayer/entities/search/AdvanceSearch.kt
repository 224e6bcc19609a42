package com.zalvara.android.ui.advanced_search.dataLayer.entities.search

/**
 * Criteria of an advanced search, sent with the search list request: the kind of search and the
 * selected values of each criterion (age, height, religion...).
 */
data class AdvanceSearch(
    val searchType: String? = null,
    val criteria: Map<String, List<String>> = emptyMap(),
    val searchBy: String? = null
)
