/*
 * Holds the member's call settings and the choices offered for them. On creation, one fetch fills
 * the settings LiveData and the config StateFlow together. updateVideoSetting sends a choice only
 * if the validator accepts it against the loaded config, then republishes the settings that the
 * server returns. A failed fetch or update leaves both holders as they were.
 */
package com.zalvara.android.ui.chat.meet.ui.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvara.android.ui.chat.meet.model.VideoSettings
import com.zalvara.android.ui.chat.meet.model.VideoSettingsConfig
import com.zalvara.android.ui.chat.meet.repo.MeetingSettingsRepo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import validation.ShaadiMeetSettingsValidator

/** The member's call settings as the meet-settings stop page shows them. */
data class VideoSettingsUI(val videoSettings: VideoSettings?)

/** The meet-settings stop page: loads the settings and their choices, saves a valid choice. */
class MeetSettingsViewmodel(
    private val meetingSettingsRepo: MeetingSettingsRepo,
    private val validateZalvaraMeetSettings: ShaadiMeetSettingsValidator
) : ViewModel() {

    private val settings = MutableLiveData<VideoSettingsUI>()
    val meetSettingsLiveData: LiveData<VideoSettingsUI> = settings

    private val config = MutableStateFlow<VideoSettingsConfig?>(null)
    val videoSettingsConfigFlow: StateFlow<VideoSettingsConfig?> = config
    /**
     * A snapshot for callers outside a coroutine; it is null until the fetch succeeds.
     */
    val videoSettingsConfig: VideoSettingsConfig? get() = config.value

    init {
        viewModelScope.launch {
            // Only the Resource's data is used, so an error result changes nothing and is not
            // reported.
            meetingSettingsRepo.fetchSettings().data?.let {
                settings.value = VideoSettingsUI(it.settings)
                config.value = it.config
            }
        }
    }

    fun updateVideoSetting(videoSettings: VideoSettings?) {
        // The validator sees the config as loaded so far, which is null before the first fetch
        // completes.
        if (!validateZalvaraMeetSettings.isValid(videoSettings, config.value)) return
        viewModelScope.launch {
            // The !! holds only because a null setting has been rejected above. An update
            // refreshes the settings but never the config.
            meetingSettingsRepo.updateSetting(videoSettings!!).data?.let { settings.value = VideoSettingsUI(it.settings) }
        }
    }
}
