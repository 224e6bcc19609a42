package com.zalvara.android.ui.custom.premium_feature

/**
 * Told when a premium feature dialog closes.
 */
interface OnDialogCloseListener {
    fun onDialogClose()
}
