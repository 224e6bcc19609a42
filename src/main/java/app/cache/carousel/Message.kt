/*
 * Carousel event carrying a repository error text, which may be null.
 */
package app.cache.carousel

internal data class Message(val message: String?) : CarouselEvent()
