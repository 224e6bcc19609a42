/*
 * List item for a carousel banner holding its images, a count and whether that count should show.
 */
package com.zalvara.android.ui.matches.revamp.data

import items.ListItem
import carousel.CarouselImage

data class RvGatingCarouselBannerItem(
    val images: List<CarouselImage>,
    val count: Int,
    val shouldShowCount: Boolean
) : ListItem
