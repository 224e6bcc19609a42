/*
 * List item holding a profile id, outside the ProfileOrBannerId hierarchy, unlike InboxProfileId.
 */
package com.zalvara.android.ui.matches.revamp.data

import items.ListItem

data class ProfileId(val id: String) : ListItem
