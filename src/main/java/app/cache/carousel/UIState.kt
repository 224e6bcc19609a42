/*
 * Carousel screen state: mapped items and whether a load is running.
 */
package app.cache.carousel

data class UIState(
    val profiles: List<CarouselItemData> = emptyList(),
    val loading: Boolean = false
)
