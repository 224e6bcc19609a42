package app.inject.phonebook

import items.ListItem

/**
 * isRefreshed defaults to false, and totalCountHeader may be null.
 */
data class PhonebookListLoaded(
        val isRefreshed: Boolean = false,
        val profileIdList: List<ListItem>,
        val totalCountHeader: Pair<String, String>?
) : PhonebookState()
