/*
 * Inbox case of ProfileOrBannerId, holding the profile's id string.
 */
package com.zalvara.android.ui.matches.revamp.data

data class InboxProfileId(override val id: String) : ProfileOrBannerId()
