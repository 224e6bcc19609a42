package com.zalvara.android.data.network.models.Photos

import java.io.Serializable

/**
 * One photo of the member's album as the photos API returns it: the file names of each size,
 * to be prefixed with [domain_name], and the moderation [status] ("A" approved, "P" pending...).
 */
data class Photos(
    val domain_name: String = "",
    val small: String = "",
    val medium: String = "",
    val large: String = "",
    val status: String = "",
    val photo_id: String? = null
) : Serializable
