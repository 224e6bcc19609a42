/*
 * Immutable card model for a premium carousel entry that can be placed in a ListItem list.
 */
package app.premium.carousel

import items.ListItem
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.PhotoStatus

data class PremiumCarouselCardData(
    val id: String,
    val displayName: String,
    val age: String,
    val height: String,
    val motherTongue: String,
    val caste: String?,
    val locationInfo: String,
    val photoStatus: PhotoStatus,
    val photoDisplayStatus: String,
    val imagePath: String?,
    val blockRecentlyJoinedConnect: Boolean,
    val isRecentlyJoined: Boolean,
    val gender: GenderEnum,
    val membershipTag: String,
    val recentlyJoined: Boolean
) : ListItem {
    /**
     * Joins age, height, mother tongue and location with the default ", " separator, for example
     * "28, 170 cm, Tamil, Chennai"; caste is left out.
     */
    val subtitle: String
        get() = listOf(age, height, motherTongue, locationInfo)
            .joinToString()
}
