package com.zalvara.android.ui.relationship

/**
 * How a free member may reach a profile: the default (premium needed to communicate), free access
 * (communication allowed for free), or a recently joined profile (premium only for now).
 */
enum class AccessType {
    DEFAULT,
    FREE_ACCESS,
    RECENTLY_JOINED
}
