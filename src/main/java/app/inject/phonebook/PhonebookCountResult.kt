package app.inject.phonebook

/**
 * The phone book's contact count ("3 of 25", and the word between the two numbers) when the list
 * itself has nothing to show.
 */
data class PhonebookCountResult(val countText: Pair<String, String>) : PhonebookResult()
