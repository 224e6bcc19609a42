package profile

import carousel.CarouselImage

/** A stored profile's picture and name, as the profile repository reads them by id. */
typealias ProfileDetailEntity = CarouselImage
