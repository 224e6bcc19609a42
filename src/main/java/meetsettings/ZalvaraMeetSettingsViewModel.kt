package meetsettings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvara.android.ui.chat.meet.MeetPermissionState
import com.zalvara.android.ui.chat.meet.model.VideoSettings
import com.zalvara.android.ui.chat.meet.model.VideoSettingsConfig
import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.chat.meet.repo.MeetingSettingsRepo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mvistore.MviStore
import javax.inject.Inject

/** The call settings sheet's state: the choices, the member's settings, and whether a request is going on. */
data class ContactStringConstants(
    val videoSettingsConfig: VideoSettingsConfig? = null,
    val videoSettings: VideoSettings? = null,
    val uiState: MeetSettingsUiState = MeetSettingsUiState()
)

/** What the sheet shows beside the choices: a request going on, an error. */
data class MeetSettingsUiState(val loading: Boolean = false, val error: String? = null)

/** The sheet's one-off events. */
sealed class ContactDetailsState {
    object SettingSaved : ContactDetailsState()
}

/**
 * The call settings sheet (before the first call): loads the member's settings at start, saves a
 * choice (the call type of the sheet turned on, or off for "none").
 */
class ZalvaraMeetSettingsViewModel @Inject constructor(
    private val repo: MeetingSettingsRepo,
    private val permissionState: MeetPermissionState
) : ViewModel(), MviStore.Store<ContactStringConstants, ContactDetailsState> {

    override val states = MutableLiveData(ContactStringConstants())
    override val events = MutableLiveData<ContactDetailsState>()

    private var pending: Job? = null
    private var loaded = false

    init {
        load()
    }

    /** Loads the settings again unless they are loaded or being loaded. */
    fun fetchSettings(callType: CallType) {
        if (loaded || pending?.isActive == true) return
        load()
    }

    private fun load() {
        pending = viewModelScope.launch {
            val answer = repo.fetchSettings()
            loaded = answer.data != null
            show(answer.data, answer.message)
        }
    }

    fun updateSetting(value: String, callType: CallType?) {
        val current = states.value?.videoSettings ?: return
        val on = value != "none"
        val updated = when (callType) {
            CallType.Voice -> current.copy(setting = value, voiceEnable = on)
            CallType.Video -> current.copy(setting = value, videoEnable = on)
            null -> current.copy(setting = value)
        }
        cancelPendingRequest()
        pending = viewModelScope.launch {
            val answer = repo.updateSetting(updated)
            show(answer.data, answer.message)
            if (answer.data != null) events.value = ContactDetailsState.SettingSaved
        }
    }

    private fun show(answer: com.zalvara.android.ui.chat.meet.data.MeetSettingsAPI.MeetSettingsResponse?, error: String?) {
        val state = states.value ?: ContactStringConstants()
        states.value = if (answer != null) ContactStringConstants(answer.config, answer.settings, MeetSettingsUiState())
        else state.copy(uiState = MeetSettingsUiState(error = error))
    }

    fun cancelPendingRequest() {
        pending?.cancel()
    }

    fun isPermissionGranted(): Boolean = permissionState.isPermissionGranted()
}
