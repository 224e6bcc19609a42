package com.zalvara.android.ui.contextual_photo

/**
 * Outcome of the contextual photo trigger check: show the upload dialog, do nothing, or still
 * loading.
 */
enum class LordeTorTriggerState {
    ShowDialog, NoAction, Loading
}
