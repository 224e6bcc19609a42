/*
 * PhonebookResult case for loading, with the flag true by default.
 */
package app.inject.phonebook

data class LoadingState(
        val loading: Boolean = true
) : PhonebookResult()
