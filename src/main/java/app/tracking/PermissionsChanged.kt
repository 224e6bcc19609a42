/*
 * Tracking event reporting changed app permissions as a list of permission entries.
 */
package app.tracking

import com.zalvara.android.data.network.soa_api.tracking.request.trackEvents.PermissionData

data class PermissionsChanged(
        override val source: String,
        val permissionData : List<PermissionData>
) : TrackingEvent(source, "app_permissions_changed", "track_app_permissions_changed")
