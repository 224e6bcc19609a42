/*
 * PhonebookResult case with no data, held as a single shared instance.
 */
package app.inject.phonebook

object IdleState: PhonebookResult()
