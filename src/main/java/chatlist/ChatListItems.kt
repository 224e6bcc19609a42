package chatlist

import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import items.ListItem

/** A listing's heading in the Chats tab ("Active Chats", "My Matches"...). */
data class ChatHeaderItem(val title: String) : ListItem

/** A chat row: the profile [profileId] of listing [type]. */
data class ChatItem(val profileId: String, val type: ProfileTypeConstants) : ListItem
