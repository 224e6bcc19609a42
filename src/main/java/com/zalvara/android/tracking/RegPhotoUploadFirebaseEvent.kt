package com.zalvara.android.tracking

/** Events of the registration's photo step, one per photo source; the name is the tracked action. */
enum class RegPhotoUploadFirebaseEvent {
    photo_upload_from_camera,
    photo_upload_from_gallery,
    photo_upload_from_facebook
}
