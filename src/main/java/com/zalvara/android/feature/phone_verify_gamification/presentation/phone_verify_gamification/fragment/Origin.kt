package com.zalvara.android.feature.phone_verify_gamification.presentation.phone_verify_gamification.fragment

/**
 * Where the verify-phone layer was opened from; it picks the layer's texts.
 */
enum class Origin {
    BULK_INTEREST,
    INITIAL_CONNECT_AT_PROFILE,
    DEFAULT_CONNECT
}
