/*
 * Builds the ChatItem that openProfile hands to the chat navigator, with memberlogin and small
 * image as in the carousel plus last-online text and photo lock status.
 */
package app.cache.carousel

import com.zalvara.android.ui.profile.detail.data.Profile

import me.ChatItem

fun Profile.toChatItem(): ChatItem {
       return ChatItem(
           account = account.memberlogin,
           avatarUrl = photoDetails.displayPicture?.smallImage,
           lastOpenedText = chatDetails.lastOnlineText,
           displayName = basic.displayName,
           photoLockStatus = photoDetails.photoStatus,
           chatStatus = chatDetails.iconStatus()
       )

}
