package com.zalvara.android.tracking

/** Events of the retry sheet for photos whose upload failed; the name is the tracked action. */
enum class RetryPhotoUploadFirebaseEvent {
    photo_upload_retry_viewed,
    photo_upload_retry,
    photo_upload_continue_for_now
}
