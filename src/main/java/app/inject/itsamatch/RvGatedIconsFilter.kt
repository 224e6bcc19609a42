/*
 * A suspending contract that maps ListItem icons to a filtered list for a profile type.
 */
package app.inject.itsamatch

import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

import items.ListItem

interface RvGatedIconsFilter {

    suspend fun filterIcons(
        unfilteredIcons: List<ListItem>,
        profileType: ProfileTypeConstants,
    ): List<ListItem>
}
