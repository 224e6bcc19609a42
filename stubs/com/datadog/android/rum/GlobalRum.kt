/*
 * Stand-in for Datadog RUM's GlobalRum (dd-sdk-android 1.x is not served; RUM's service can't be had
 * here): the global attributes that RUM events would carry. Called members only.
 */
package com.datadog.android.rum

object GlobalRum {
    private val attributes = mutableMapOf<String, Any?>()

    @JvmStatic
    fun addAttribute(key: String, value: Any?) {
        attributes[key] = value
    }

    @JvmStatic
    fun removeAttribute(key: String) {
        attributes.remove(key)
    }
}
