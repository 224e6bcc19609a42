package com.zalvara.android.tracking

/** Events of the registration's "add a photo or not now" sheet; the name is the tracked action. */
enum class AddPhotosLaterFirebaseEvent {
    add_photo_later_viewed,
    add_photo_later_add_photo,
    add_photo_later_not_now
}
