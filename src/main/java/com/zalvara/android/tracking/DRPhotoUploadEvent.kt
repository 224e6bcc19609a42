package com.zalvara.android.tracking

/** Events of the photo-upload page in daily recommendations; the name is the tracked event. */
enum class DRPhotoUploadEvent {
    dr_photo_upload_viewed,
    dr_photo_upload_success,
    dr_photo_upload_from_camera,
    dr_photo_upload_from_facebook,
    dr_photo_upload_from_gallery
}
