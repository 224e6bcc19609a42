/*
 * Input to a CallSettingsMapper: the settings to adjust, whether the user opts out, and the call
 * type the opt-out applies to.
 */
package app.call.settings

import com.zalvara.android.ui.chat.meet.model.VideoSettings
import com.zalvara.android.ui.chat.meet.receivers.CallType

data class CallSettingsRequest(
    val updatedSettings: VideoSettings?,
    val isOptingOut: Boolean,
    val callType: CallType
) {
    /**
     * Printed under the label RequestDTO, not the class name.
     */
    override fun toString(): String =
        "RequestDTO(updatedSettings=$updatedSettings, isOptingOut=$isOptingOut, callType=$callType)"
}
