/*
 * Sends location analytics beats through SnowPlowKafkaTracker. Each public method sends exactly
 * one event. Seven of them use the location status schema and three use the location permission
 * schema. The event name comes from the matching enum constant's name. Every event carries the
 * same device and member payload, which is rebuilt on each call. As a result, login or bucket
 * changes show up in the next event.
 */
package com.zalvara.android.feature.location_capture

import android.os.Build
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.getMemberLogin
import com.zalvara.android.tracking.LocationPermissionEvent
import com.zalvara.android.tracking.LocationStatusEvent
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.utils.constants.AppConstants
import com.zalvara.android.utils.tracking.snow_plow.Schema
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker
import java.net.URLEncoder

class ZalvaraLocationTracker(
    private val appPreferenceHelper: IPreferenceHelper,
    private val locationAb: ExperimentBucket
) : SnowPlowKafkaTracker(appPreferenceHelper) {
    /**
     * The device id is URL-encoded as UTF-8, so a space becomes + and reserved characters become
     * %XX escapes. The device name joins manufacturer and model with a hyphen; for example,
     * manufacturer A and model B give "A-B". The bucket is the experiment enum's name.
     */
    private fun buildEventParams(eventName: String): Map<String, Any> =
        mapOf(
            "member_login" to appPreferenceHelper.getMemberLogin(),
            "event_name" to eventName,
            "device_id" to URLEncoder.encode(AppConstants.DEVICE_ID, "UTF-8"),
            "device_name" to Build.MANUFACTURER + "-" + Build.MODEL,
            "platform" to "native-android",
            "os_version" to Build.VERSION.SDK_INT.toString(),
            "app_version" to "9.4.2",
            "member_login" to appPreferenceHelper.getMemberInfo().memberLogin.orEmpty(),
            "bucket" to locationAb.name
        )

    /**
     * It is called from the handler's onError, so a failure beat carries no error detail.
     */
    fun trackLocationCaptureFail() {
        track(
            Schema.zalvara_location_status_tracking_beat,
            buildEventParams(LocationStatusEvent.location_status_capture_fail.name)
        )
    }

    fun trackLocationCaptureSuccess() {
        track(
            Schema.zalvara_location_status_tracking_beat,
            buildEventParams(LocationStatusEvent.location_status_capture_successful.name)
        )
    }

    fun trackLocationAvailable() {
        track(
            Schema.zalvara_location_status_tracking_beat,
            buildEventParams(LocationStatusEvent.location_status_available.name)
        )
    }

    fun trackDeviceLocationDisabled() {
        track(
            Schema.zalvara_location_status_tracking_beat,
            buildEventParams(LocationStatusEvent.location_status_device_location_disable.name)
        )
    }

    fun trackDeviceLocationEnabled() {
        track(
            Schema.zalvara_location_status_tracking_beat,
            buildEventParams(LocationStatusEvent.location_status_device_location_enable.name)
        )
    }

    fun trackLocationNotAvailable() {
        track(
            Schema.zalvara_location_status_tracking_beat,
            buildEventParams(LocationStatusEvent.location_status_not_available.name)
        )
    }

    fun trackLocationRequested() {
        track(
            Schema.zalvara_location_status_tracking_beat,
            buildEventParams(LocationStatusEvent.location_status_requested.name)
        )
    }

    /**
     * Permission beats share the payload with status beats and differ only in schema and event
     * name.
     */
    fun trackPermissionAccepted() {
        track(
            Schema.zalvara_location_permission_tracking_beat,
            buildEventParams(LocationPermissionEvent.location_permission_accepted.name)
        )
    }

    fun trackPermissionDenied() {
        track(
            Schema.zalvara_location_permission_tracking_beat,
            buildEventParams(LocationPermissionEvent.location_permission_denied.name)
        )
    }

    fun trackPermissionRequested() {
        track(
            Schema.zalvara_location_permission_tracking_beat,
            buildEventParams(LocationPermissionEvent.location_permission_requested.name)
        )
    }
}
