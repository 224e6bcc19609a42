package app.inject.phonebook

import items.ListItem

/** The row at the top of the phone book's list, above the contacts. */
object PhonebookHeaderItem : ListItem
