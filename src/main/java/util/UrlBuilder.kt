package util

import platform.DeviceConstants

/** A page URL carrying the platform it is opened from. */
object UrlBuilder {
    fun build(baseUrl: String, platform: DeviceConstants): String =
        baseUrl + (if (baseUrl.contains("?")) "&" else "?") + "platform=" + platform.platformId
}
