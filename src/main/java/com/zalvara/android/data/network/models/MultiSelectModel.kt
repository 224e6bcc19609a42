package com.zalvara.android.data.network.models

import app.meet.SectionMarker

/**
 * An option of a multi-select list: its name, how many results it has, and whether it is picked.
 */
data class MultiSelectModel(
    val name: String? = null,
    val count: String? = null,
    @get:JvmName("isSelected") var selected: Boolean = false
) : SectionMarker {
    /** An option, not a section heading, in a sectioned list. */
    override fun isSection(): Boolean = false
}
