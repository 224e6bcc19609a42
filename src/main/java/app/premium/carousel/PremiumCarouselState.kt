/*
 * Sealed base for the carousel card states that the view model posts.
 */
package app.premium.carousel

sealed class PremiumCarouselState
