/*
 * Sealed root type for the one-off events the carousel view model posts.
 */
package app.cache.carousel

sealed class CarouselEvent
