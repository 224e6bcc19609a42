/*
 * A single shared ListItem instance that adds no members of its own.
 */
package app.inject.phonebook

import items.ListItem

object NoOpCallback : ListItem
