package com.zalvara.android.ui.matches.revamp

import com.zalvara.android.ui.matches.revamp.data.ProfileId
import items.ListItem

/**
 * A premium carousel row holding one profile card: the profile it shows.
 */
interface ProfileCardItem : ListItem {
    val profileCardData: ProfileId
}
