package app.inject.phonebook

import adapterdsl.DelegateViewHolder

// The padded item needs no binding.
val PaddedItemConfig: (DelegateViewHolder<NoOpCallback>) -> Unit = { holder ->
    holder.apply {

    }
}
