package carousel

import app.premium.carousel.PremiumCarouselCardData

/**
 * The first state of a premium carousel card: the profile is shown with its summary as subtitle.
 */
interface ShowCarouselCard {
    val cardData: PremiumCarouselCardData
}
