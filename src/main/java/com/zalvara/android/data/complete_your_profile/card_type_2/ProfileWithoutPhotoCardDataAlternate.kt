package com.zalvara.android.data.complete_your_profile.card_type_2

import displayable.DisplayableItem

/**
 * The info card asking a member without a photo to add one (alternate design).
 */
data class ProfileWithoutPhotoCardDataAlternate(
    val title: String = "Your profile has no photo",
    val message: String = "Add a photo so your matches can see you."
) : DisplayableItem
