/*
 * A MatchesUiState holding carousel icons together with a text and a count.
 */
package app.inject.itsamatch

import carousel.CarouselImage

data class SeeViewedAgainBanner(val icons: List<CarouselImage>, val text: String, val count: Int): MatchesUiState()
