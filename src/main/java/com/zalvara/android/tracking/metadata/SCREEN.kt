package com.zalvara.android.tracking.metadata

/** The screen an event journey starts from. */
enum class SCREEN {
    PROFILE,
    PROFILE_PHOTO,
    PROFILE_QR,
    MORE_MATCHES,
    LISTING,
    DR,
    INBOX,
    INBOX_EXPIRING,
    CHAT,
    ACTIVE_CHAT,
    RECENT_CHAT,
    CAROUSEL,
    BULK_INTEREST,
    ZALVARA_MEET,
    ZALVARA_VOICE_CALL,
    CONTACTS
}
