package com.zalvara.android.ui.daily_recommendations.dr_with_mvvm.redesign_multi_type

/**
 * Where the pager's current page stands relative to the "dr_photo_upload" page: before it, on it
 * (possibly as the last page), after it, or none of these.
 */
enum class CurrentPagePositionalStatus {
    IS_BEFORE_DR_PHOTO_UPLOAD,
    IS_AT_DR_PHOTO_UPLOAD,
    IS_AT_DR_PHOTO_UPLOAD_AND_AT_LAST,
    IS_AFTER_DR_PHOTO_UPLOAD,
    NONE
}
