/*
 * Describes a profile list tab for tracking: its screen, optional tab and profile type, and extras
 * that default to null.
 */
package com.zalvara.android.ui.matches.revamp

import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

interface ProfileListTabInfo {
    val screenID: SCREEN
    val tabID: TAB?
    val profileType: ProfileTypeConstants?
    val extras : Map<String, Any>? get() = null
}
