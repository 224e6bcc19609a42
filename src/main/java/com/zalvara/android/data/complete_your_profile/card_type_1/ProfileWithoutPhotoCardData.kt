package com.zalvara.android.data.complete_your_profile.card_type_1

import displayable.DisplayableItem

/**
 * The banner card asking a member without a photo to add one (first design).
 */
data class ProfileWithoutPhotoCardData(
    val title: String = "Add your photo",
    val message: String = "Members with a photo get more responses."
) : DisplayableItem
