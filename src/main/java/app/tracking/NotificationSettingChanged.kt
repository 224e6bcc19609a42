/*
 * Tracking event for a change to notification settings, carrying the overall flag and optional
 * per-channel details keyed by string.
 */
package app.tracking

import com.zalvara.android.data.network.soa_api.tracking.request.trackEvents.ChannelInfo

data class NotificationSettingChanged(
        val notificationSetting: Boolean,
        val channel: Map<String, ChannelInfo>?,
        override val source: String
) : TrackingEvent(source, "notification_settings_changed", "track_notification_setting_changed")
