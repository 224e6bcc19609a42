package com.zalvara.android.ui.setting.draft

/**
 * Settings of the draft message sent with interests.
 */
interface IDraftSettings {

    /** Stored draft settings. */
    interface Repo {
        /** Whether the free-to-free message layer may still be shown to the member. */
        fun canShowFree2FreeLayer(): Boolean
    }
}
