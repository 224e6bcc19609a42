package com.zalvara.android.data.network.models

/**
 * A picked option shown as a removable chip.
 */
data class MultiChipSelectModel(val name: String? = null)
