/*
 * One carousel list item per profile; profileId is the key openProfile matches to find the full
 * profile again.
 */
package app.cache.carousel

import com.zalvara.android.ui.profile.detail.data.ChatStatus
import com.zalvara.android.ui.profile.detail.data.GenderEnum

import items.ListItem

data class CarouselItemData(
    val profileId: String,
    val gender: GenderEnum,
    val displayPicture: String?,
    val displayName: String,
    val chatStatus: ChatStatus
) : ListItem
