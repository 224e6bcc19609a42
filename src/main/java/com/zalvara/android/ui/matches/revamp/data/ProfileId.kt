package com.zalvara.android.ui.matches.revamp.data

import listing.ListItem

/**
 * Standalone profile list item, outside the ProfileOrBannerId hierarchy.
 */
data class ProfileId(val id: String) : ListItem
