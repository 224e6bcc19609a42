package com.zalvara.android.ui.matches.revamp

import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * A screen that tells tracking which list, tab and screen it shows.
 */
interface TrackableView {
    fun getProfileType(): ProfileTypeConstants?
    fun getTabID(): TAB?
    fun getScreenID(): SCREEN?
}
