package com.zalvara.android.data.network.models

import app.meet.SectionMarker

/** A section heading of a sectioned multi-select list. */
data class SectionItem(val title: String) : SectionMarker {
    override fun isSection(): Boolean = true
}
