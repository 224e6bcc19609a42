package com.zalvara.android.data.parcelable_object

import java.io.Serializable

/** A photo album (media-store bucket) of the device: its [name], newest photo [coverUri] and photo [count]. */
data class GalleryAlbum(val name: String, val coverUri: String?, val count: Int) : Serializable
