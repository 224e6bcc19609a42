package com.zalvara.android.data.parcelable_object

import java.io.Serializable

/**
 * A photo picked on the device for upload: its media-store [id] (0 for a camera shot), file
 * [name] and content [uri]. Serializable, so lists of them travel in intents.
 */
data class CommonPhotoUploadPojo(val id: Long, val name: String?, val uri: String?) : Serializable {
    /** A photo at [path] (a file or content uri, or a web address when [isRemoteDownload]). */
    constructor(path: String, isRemoteDownload: Boolean) : this(0, path.substringAfterLast('/'), path) {
        this.isRemoteDownload = isRemoteDownload
    }

    /** Whether the photo is downloaded from the web (a Facebook photo) before the upload. */
    var isRemoteDownload: Boolean = false
    /** The photo's [uri], as the photo lists load it. */
    val path: String? get() = uri
}
