package validation

import com.zalvara.android.ui.chat.meet.model.VideoSettings
import com.zalvara.android.ui.chat.meet.model.VideoSettingsConfig
import javax.inject.Inject

/** A call setting may be saved only as one of the choices offered. */
class ShaadiMeetSettingsValidator @Inject constructor() {
    fun isValid(settings: VideoSettings?, config: VideoSettingsConfig?): Boolean =
        settings?.setting != null && config?.setting.orEmpty().any { it.value == settings.setting }
}
