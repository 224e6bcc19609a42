package com.zalvara.android.tracking

/**
 * Upload events of the My Photos screen, one per photo source; the name is the tracked action.
 */
enum class MyPhotosFirebaseEvent {
    myphotos_upload_camera,
    myphotos_upload_gallery,
    myphotos_upload_facebook
}
