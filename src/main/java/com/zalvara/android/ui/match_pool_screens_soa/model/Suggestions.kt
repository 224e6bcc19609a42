package com.zalvara.android.ui.match_pool_screens_soa.model

/**
 * The values the server suggests adding to an option ("Members like you also chose..."), with the
 * hint line shown above them. Both are mutable: the screen drops picked suggestions and replaces
 * the hint with its own title.
 */
data class Suggestions(
    var suggestionHint: String? = null,
    var suggestions: MutableList<MPValue>? = null
)
