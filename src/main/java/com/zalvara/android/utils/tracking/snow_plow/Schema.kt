package com.zalvara.android.utils.tracking.snow_plow

/**
 * The event schemas of the app's Snowplow (Kafka) events; the name is the schema's name.
 */
enum class Schema {
    generic_project_tracking_schema,
    zalvara_location_status_tracking_beat,
    zalvara_location_permission_tracking_beat,
    schema_photo_upload,
    payment_funnel_frontend_tracking,
    myshaadi_tap,
    zalvara_meet_in_call_tracking_beat,
    zalvara_meet_denied_permission_tracking_beat,
    zalvara_meet_call_quality_reason,
    zalvara_meet_attempt_to_start_tracking_beat,
    zalvara_meet_attempt_to_block_post_meet,
    voip_privacy_setting,
    voip_permission_banner,
    voip_miscellaneous,
    voip_during_call,
    voip_call_rating,
    voip_call,
    bulk_interest_tracking
}
