package app.inject.phonebook

import delegatedsl.AdapterLayoutContainer
import app.matches.profilecard.PlaceholderItem

// The loader item needs no binding.
val LoaderConfig: (AdapterLayoutContainer<PlaceholderItem>) -> Unit = { holder ->
    holder.apply {
    }
}
