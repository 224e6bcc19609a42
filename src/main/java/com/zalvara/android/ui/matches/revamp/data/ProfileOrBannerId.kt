/*
 * Sealed list item base, so all subtypes are known at compile time and each exposes an id.
 */
package com.zalvara.android.ui.matches.revamp.data

import items.ListItem

sealed class ProfileOrBannerId : ListItem {
    abstract val id: String
}
