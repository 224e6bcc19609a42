package voipsettings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvara.android.ui.chat.meet.data.MeetSettingsAPI.MeetSettingsResponse
import com.zalvara.android.ui.chat.meet.model.VideoSettings
import com.zalvara.android.ui.chat.meet.model.VideoSettingsConfig
import com.zalvara.android.ui.chat.meet.repo.MeetingSettingsRepo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mvistore.MviStore
import javax.inject.Inject

/**
 * The call settings screen's state: the member's settings, whether anyone may call them (a
 * setting other than "none"), the heading (who may call) and the video and voice toggles.
 */
data class ZalvaraVOIPSettingsState(
    val settings: VideoSettings? = null,
    val isAvailable: Boolean = false,
    val title: String = "",
    val subtitle: String = "",
    val isVideoEnabled: Boolean = false,
    val isVoiceEnabled: Boolean = false,
    /** Who may call: the choices offered. */
    val choices: List<VideoSettingsConfig.Option> = emptyList()
)

/** The screen's one-off events. */
sealed class ZalvaraVOIPSettingsEvent {
    object Saved : ZalvaraVOIPSettingsEvent()
    data class Error(val message: String?) : ZalvaraVOIPSettingsEvent()
}

/** The call settings screen: loads the member's settings on start, saves a toggle's change. */
class ZalvaraVOIPSettingsViewModel @Inject constructor(
    private val repo: MeetingSettingsRepo
) : ViewModel(), MviStore.Store<ZalvaraVOIPSettingsState, ZalvaraVOIPSettingsEvent> {

    override val states = MutableLiveData<ZalvaraVOIPSettingsState>()
    override val events = MutableLiveData<ZalvaraVOIPSettingsEvent>()

    private var job: Job? = null

    fun start() {
        job = viewModelScope.launch {
            val answer = repo.fetchSettings()
            answer.data?.let { states.value = it.toState() } ?: run { events.value = ZalvaraVOIPSettingsEvent.Error(answer.message) }
        }
    }

    fun stop() {
        job?.cancel()
    }

    /** A toggle changed: a save follows (saveSettings). */
    fun beginSettingsUpdate() {
        job?.cancel()
    }

    fun saveSettings(settings: VideoSettings?) {
        settings ?: return
        job = viewModelScope.launch {
            val answer = repo.updateSetting(settings)
            answer.data?.let {
                states.value = it.toState()
                events.value = ZalvaraVOIPSettingsEvent.Saved
            } ?: run { events.value = ZalvaraVOIPSettingsEvent.Error(answer.message) }
        }
    }

    private fun MeetSettingsResponse.toState() = ZalvaraVOIPSettingsState(
        settings = settings,
        isAvailable = settings.setting != "none",
        title = "Video and voice calls",
        subtitle = config.setting?.firstOrNull { it.value == settings.setting }?.label.orEmpty(),
        isVideoEnabled = settings.videoEnable == true,
        isVoiceEnabled = settings.voiceEnable == true,
        choices = config.setting.orEmpty()
    )
}
