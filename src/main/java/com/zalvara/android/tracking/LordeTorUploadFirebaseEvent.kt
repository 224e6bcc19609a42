package com.zalvara.android.tracking

/**
 * Events of the contextual photo upload sheet: shown, and one per photo source chosen; the name
 * is the tracked action.
 */
enum class LordeTorUploadFirebaseEvent {
    contextual_photo_upload_viewed,
    contextual_photo_upload_camera,
    contextual_photo_upload_gallery,
    contextual_photo_upload_facebook_gallery
}
