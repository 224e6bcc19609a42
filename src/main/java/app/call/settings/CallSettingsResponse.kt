/*
 * Output of a CallSettingsMapper; the settings are null when the request carried none.
 */
package app.call.settings

import com.zalvara.android.ui.chat.meet.model.VideoSettings

data class CallSettingsResponse(
    val updatedSettings: VideoSettings?
) {
    override fun toString(): String = "ResponseDTO(updatedSettings=$updatedSettings)"
}
