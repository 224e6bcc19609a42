package app.inject.phonebook

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder as DelegateViewHolder

// The padded item needs no binding.
val PaddedItemConfig: (DelegateViewHolder<NoOpCallback>) -> Unit = { holder ->
    holder.apply {

    }
}
