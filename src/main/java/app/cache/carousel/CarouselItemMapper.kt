/*
 * Converts a Profile to a carousel item: memberlogin becomes profileId, and displayPicture is the
 * small image, or null when there is no display picture.
 */
package app.cache.carousel

import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.Profile

internal fun Profile.toCarouselItem(): CarouselItemData {
    return CarouselItemData(
        profileId = account.memberlogin,
        gender = GenderEnum.getEnum(basic.gender),
        displayPicture = photoDetails.displayPicture?.smallImage,
        displayName = basic.displayName,
        chatStatus = chatDetails.iconStatus()
    )
}
