package com.zalvara.android.ui.contextual_photo

/**
 * Where a photo to upload is taken from. Travels between screens by its name.
 */
enum class CapturePhotoType {
    camera, gallery, facebook_gallery
}
