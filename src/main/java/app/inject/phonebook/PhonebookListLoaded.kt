/*
 * Loaded phonebook state with ids, an optional header and a refresh flag.
 */
package app.inject.phonebook


data class PhonebookListLoaded(
        val isRefreshed: Boolean = false,
        val profileIdList: List<Any>,
        val totalCountHeader: Pair<String, String>?
) : PhonebookState()
