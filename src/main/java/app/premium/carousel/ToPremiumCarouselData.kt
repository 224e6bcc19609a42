package app.premium.carousel

import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.PhotoStatus
import com.zalvara.android.ui.profile.detail.data.Profile

/**
 * Maps a profile to the data a premium carousel card shows. [blockConnect] hides the connect call
 * to action of recently joined profiles. A profile without a known photo status counts as
 * "coming soon", and a missing display picture gives a null image path.
 */
fun Profile.toPremiumCarouselData(blockConnect: Boolean): PremiumCarouselCardData =
    PremiumCarouselCardData(
        id = id,
        displayName = basic.displayName,
        age = briefInfo.age ?: basic.age.orEmpty(),
        height = briefInfo.height.orEmpty(),
        motherTongue = briefInfo.motherTongue.orEmpty(),
        caste = briefInfo.caste,
        locationInfo = briefInfo.locationInfo,
        photoStatus = photoDetails.photoStatus ?: PhotoStatus.coming_soon,
        photoDisplayStatus = photoDetails.displayStatus,
        imagePath = photoDetails.displayPicture?.let { it.mediumImage ?: it.largeImage ?: it.smallImage },
        blockRecentlyJoinedConnect = blockConnect,
        isRecentlyJoined = relationshipActions.just_joined,
        gender = if (basic.isMale) GenderEnum.MALE else GenderEnum.FEMALE,
        membershipTag = account.membershipTag,
        recentlyJoined = relationshipActions.just_joined
    )
