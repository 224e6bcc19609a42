package app.cache.carousel

/**
 * One-off carousel event: open the private chat of the chosen profile with these screen extras
 * ([routes], as the legacy chat navigator builds them).
 */
data class CacheProto(val routes: Map<String, String?>) : CarouselEvent()
