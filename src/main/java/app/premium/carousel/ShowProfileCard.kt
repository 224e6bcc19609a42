package app.premium.carousel

import carousel.ShowCarouselCard

/**
 * First state of a premium carousel card, for a profile that has not been contacted yet: the card
 * shows the profile with its summary and the connect call to action.
 */
data class ShowProfileCard(override val cardData: PremiumCarouselCardData) : PremiumCarouselState(), ShowCarouselCard
