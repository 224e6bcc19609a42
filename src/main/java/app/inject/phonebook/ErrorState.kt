/*
 * PhonebookResult case carrying an error message and an optional header.
 */
package app.inject.phonebook

data class ErrorState(
        val header: String?,
        val message: String,
) : PhonebookResult()
