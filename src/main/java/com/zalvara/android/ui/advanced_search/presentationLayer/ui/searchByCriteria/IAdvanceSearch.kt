package com.zalvara.android.ui.advanced_search.presentationLayer.ui.searchByCriteria

/** The search-by-criteria screen. */
interface IAdvanceSearch {
    /** The kind of search the criteria run as. */
    enum class SearchType { BASIC }
}
