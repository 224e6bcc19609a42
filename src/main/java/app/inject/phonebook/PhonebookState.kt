/*
 * Sealed root of phonebook screen states, such as PhonebookListLoaded.
 */
package app.inject.phonebook

sealed class PhonebookState
