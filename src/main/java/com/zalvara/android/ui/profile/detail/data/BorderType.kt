package com.zalvara.android.ui.profile.detail.data

/**
 * The highlighted border a listing card gets: a bold listing or a spotlight.
 */
enum class BorderType {
    BOLD,
    SPOTLIGHT
}
