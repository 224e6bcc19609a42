package app.di.appPreference

import com.zalvara.android.data.preference.AppPreferenceHelper
import config.RemoteConfig

/**
 * Stored app preferences together with remote config.
 */
class AppPreferenceRepository(
    private val appPreferenceHelper: AppPreferenceHelper,
    private val remoteConfig: RemoteConfig
)
