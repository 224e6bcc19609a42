package com.zalvara.android.ui.profile.detail.data

/**
 * One section of the profile page (about, astro, family, interests, ad...). [section] names its
 * kind; [data] holds its entries.
 */
data class Section(
    val section: String? = null,
    val title: String? = null,
    @get:JvmName("sectionData")
    val data: List<Item>? = null,
    val componentsData: List<Item>? = null,
    val tickerComponentsData: List<Item>? = null,
    val isGamified: Boolean = false
) {
    /** Entries of the section, same value as [data]. */
    fun getData(): List<Item>? = data

    /** The "you and them" section listing what the member and the profile have in common. */
    val isMatchingDataSection: Boolean get() = section?.startsWith("matchingData") == true

    /** The astro details section. */
    val isAstroDataSection: Boolean get() = section?.startsWith("astroDetails") == true

    /** The entries one a line, as "label: value" ("value" for an entry without a label). */
    val details: String
        get() = data.orEmpty().joinToString("\n") { if (it.label.isNullOrBlank()) it.value else "${it.label}: ${it.value}" }

    /** One entry of a section: a label, its value and an optional icon url. */
    data class Item(
        val label: String? = null,
        val value: String = "",
        @get:JvmName("iconUrl")
        val icon: String? = null
    ) {
        /** The icon url, same value as [icon]. */
        fun getIcon(): String? = icon
    }
}
