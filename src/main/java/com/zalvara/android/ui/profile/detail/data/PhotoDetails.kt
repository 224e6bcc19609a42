package com.zalvara.android.ui.profile.detail.data

import com.google.gson.annotations.SerializedName

/**
 * The photos of a profile and whether the member may see them: [status] is a [PhotoStatus] name,
 * [displayStatus] the text shown for it.
 */
data class PhotoDetails(
    @SerializedName("display_status")
    val displayStatus: String = "",
    val photos: List<Photo> = emptyList(),
    val status: String? = null,
    val count: Int = 0
) {
    /** [status] as a [PhotoStatus]; a missing or unknown status counts as [PhotoStatus.photo_request]. */
    val photoStatus: PhotoStatus get() = PhotoStatus.values().firstOrNull { it.name == status } ?: PhotoStatus.photo_request

    /** The profile photo, or the first photo when none is marked as profile photo. */
    val displayPicture: Photo? get() = photos.firstOrNull { it.isProfilePhoto } ?: photos.firstOrNull()

    /** Whether the card shows a photo count, that is when the profile has more than one photo. */
    val shouldShowPhotoCount: Boolean get() = maxOf(count, photos.size) > 1
}
