/*
 * Returns a copy of the request's settings with the voice and video flags reset by call type,
 * leaving other fields as copy() keeps them; null settings give a response with null settings.
 */
package app.call.settings

import com.zalvara.android.ui.chat.meet.receivers.CallType

class DefaultCallSettingsMapper : CallSettingsMapper {

    override fun map(requestDTO: CallSettingsRequest): CallSettingsResponse {
        val videoCallSettings = requestDTO.updatedSettings
        val videoCallSettingsCopy = videoCallSettings?.let { video ->
            val voiceEnable = when (requestDTO.callType) {
                CallType.Voice -> !requestDTO.isOptingOut
                else -> video.voiceEnable ?: false
            }
            val videoEnable = when (requestDTO.callType) {
                CallType.Video -> !requestDTO.isOptingOut
                else -> video.videoEnable ?: false
            }
            video.copy(voiceEnable = voiceEnable, videoEnable = videoEnable)
        }
        return CallSettingsResponse(videoCallSettingsCopy)
    }
}
