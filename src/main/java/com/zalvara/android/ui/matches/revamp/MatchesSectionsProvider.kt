/*
 * Builds the ordered list items for a matches screen: every type gets a header followed by a
 * footer, and only ProfileTypeConstants.matches gets an extra item placed between them. A new list
 * is returned on each call.
 */
package com.zalvara.android.ui.matches.revamp

import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import items.ListItem
import matchessections.MatchesExtraItem
import matchessections.MatchesFooterItem
import matchessections.MatchesHeaderItem

object MatchesSectionsProvider {

    fun getSections(profileType: ProfileTypeConstants): List<ListItem> {
        val sections = arrayListOf<ListItem>()
        when (profileType) {
            ProfileTypeConstants.matches -> {
                sections.add(MatchesHeaderItem())
                sections.add(MatchesExtraItem())
                sections.add(MatchesFooterItem())
            }
            else -> {
                sections.add(MatchesHeaderItem())
                sections.add(MatchesFooterItem())
            }
        }
        return sections
    }
}
