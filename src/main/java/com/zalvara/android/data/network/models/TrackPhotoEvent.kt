/*
 * Holds a photo upload's tracking in mutable, nullable string fields named by @SerializedName. It
 * is sent under the "tpe" key of Metadata when a photo save is made.
 */
package com.zalvara.android.data.network.models

import com.google.gson.annotations.SerializedName

/** The tracking of a photo upload, sent in a photo save's metadata. */
class TrackPhotoEvent {
    @SerializedName("bucket") var bucket: String? = null
    @SerializedName("entry_point_referrer") var entryPointReferrer: String? = null
    @SerializedName("landing_page_url") var landingPageUrl: String? = null
    @SerializedName("landing_page_name") var landingPageName: String? = null
    @SerializedName("posted_url") var postedUrl: String? = null
    @SerializedName("medium") var medium: String? = null
    @SerializedName("previous_page_url") var previousPageUrl: String? = null
    /**
     * Separate from Metadata's own platform field, so each level carries its own value.
     */
    @SerializedName("platform") var platform: String? = null
    @SerializedName("photo_track") var photoTrack: String? = null
}
