package com.zalvara.android.tracking

/** The location permission's events. */
enum class LocationPermissionEvent { location_permission_accepted, location_permission_denied, location_permission_requested }
