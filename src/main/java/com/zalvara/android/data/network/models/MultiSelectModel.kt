package com.zalvara.android.data.network.models

/**
 * An option of a multi-select list: its name, how many results it has, and whether it is picked.
 */
data class MultiSelectModel(
    val name: String? = null,
    val count: String? = null,
    @get:JvmName("isSelected") var selected: Boolean = false
)
