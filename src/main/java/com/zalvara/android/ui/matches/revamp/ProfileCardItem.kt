package com.zalvara.android.ui.matches.revamp

import app.premium.carousel.PremiumCarouselCardData
import items.ListItem

/**
 * A premium carousel row holding one profile card.
 */
data class ProfileCardItem(val profileCardData: PremiumCarouselCardData) : ListItem
