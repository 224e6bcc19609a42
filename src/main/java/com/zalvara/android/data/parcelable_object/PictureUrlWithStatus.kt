package com.zalvara.android.data.parcelable_object

import java.io.Serializable

/**
 * A photo url and its moderation status ("P" while awaiting approval), as the photo screens list
 * them.
 */
data class PictureUrlWithStatus(
    val url: String,
    val status: String
) : Serializable {
    /** True while the photo awaits approval. */
    val isPending: Boolean get() = status.equals("P", ignoreCase = true)
}
