/*
 * Sealed root for phonebook results, so a `when` over it can be exhaustive.
 */
package app.inject.phonebook

sealed class PhonebookResult
