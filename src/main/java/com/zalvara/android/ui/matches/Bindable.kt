package com.zalvara.android.ui.matches

/**
 * Something that pushes its data to a view in one call (e.g. a card presenter filling its card).
 */
interface Bindable {
    fun bind()
}
