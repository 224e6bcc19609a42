package com.zalvara.android.model.relationship

/**
 * The member's relationship with a profile, by who acted last: MEMBER_* for the member's own
 * action, PROFILE_* for the profile's. Server contact statuses map to these names upper-cased.
 */
enum class RelationshipStatus {
    NOT_CONTACTED,
    MEMBER_CONTACTED,
    MEMBER_CONTACTED_TODAY,
    MEMBER_REMINDER_SENT,
    MEMBER_ACCEPTED,
    MEMBER_DECLINED,
    MEMBER_CANCELLED,
    MEMBER_BLOCKED,
    MEMBER_HIDDEN,
    MEMBER_FILTERED,
    MEMBER_FILTERED_CONTACTED,
    PROFILE_CONTACTED,
    PROFILE_ACCEPTED,
    PROFILE_DECLINED,
    PROFILE_CANCELLED,
    PROFILE_BLOCKED,
    PROFILE_HIDDEN,
    PROFILE_FILTERED,
    PROFILE_FILTERED_CONTACTED,
    SAME_GENDER
}
