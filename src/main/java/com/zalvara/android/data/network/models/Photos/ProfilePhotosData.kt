package com.zalvara.android.data.network.models.Photos

/**
 * The member's album as the photos API returns it: the photos and the album's photograph status
 * (the visibility setting), with the photo count the server reports.
 */
data class ProfilePhotosData(
    val photos: ArrayList<Photos> = ArrayList(),
    val status: String? = null,
    val count: Int? = null
)
