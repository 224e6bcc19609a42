package com.zalvara.android.data.network.soa_api.tracking.request.trackEvents

/** A notification channel's setting, as the notification-settings event reports it. */
data class ChannelInfo(val name: String, val enabled: Boolean)
