/*
 * Builds the fields shared by every VoIP tracking event: the stored member login, the device
 * manufacturer and model joined by a hyphen, the OS constant, the SDK level as text, a fixed app
 * version string and the platform name.
 */
package app.voip.tracking

import javax.inject.Inject
import android.os.Build
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.memberLogin
import com.zalvara.android.utils.constants.AppConstants

class VoipTrackingPayloadGenerator @Inject constructor(private val appPreferenceHelper: AppPreferenceHelper) {
    fun generatePayload(): Map<String, Any> {
        return mapOf(
            "memberlogin" to appPreferenceHelper.memberLogin,
            "model" to "${Build.MANUFACTURER}-${Build.MODEL}",
            "os" to AppConstants.OS,
            "mobile_os_version" to Build.VERSION.SDK_INT.toString(),
            "app_version" to "9.4.2",
            "platform" to "android"
        )
    }
}
