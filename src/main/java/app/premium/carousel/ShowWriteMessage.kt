/*
 * Contacted-profile state that holds card data plus a gender-specific message.
 */
package app.premium.carousel

data class ShowWriteMessage(val data: PremiumCarouselCardData, val message: String) : PremiumCarouselState()
