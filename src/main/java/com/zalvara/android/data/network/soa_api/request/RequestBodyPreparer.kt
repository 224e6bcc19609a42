package com.zalvara.android.data.network.soa_api.request

import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.memberLogin

/**
 * Completes the body of a member request (relationship actions and the like) with who sends it
 * and from where: the member's login, the device's advertising id and the platform.
 */
class RequestBodyPreparer(private val preferenceHelper: AppPreferenceHelper) {

    fun prepare(fields: Map<String, Any?>): Map<String, Any?> =
        fields + mapOf(
            "memberlogin" to preferenceHelper.memberLogin,
            "device_id" to preferenceHelper.gaid,
            "platform" to "android"
        )
}
