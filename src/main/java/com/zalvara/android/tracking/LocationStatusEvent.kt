package com.zalvara.android.tracking

/** The location capture's status events. */
enum class LocationStatusEvent {
    location_status_capture_fail, location_status_capture_successful, location_status_available,
    location_status_device_location_disable, location_status_device_location_enable,
    location_status_not_available, location_status_requested
}
