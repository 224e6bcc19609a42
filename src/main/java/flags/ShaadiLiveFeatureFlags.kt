package flags

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The live events' switches: whether live events are on (the remote-config parameter
 * [REMOTE_KEY]) and whether the event web page was opened (its deep link).
 */
object ShaadiLiveFeatureFlags {
    const val REMOTE_KEY = "zalvara_live_enabled"

    @Volatile
    var deepLinkEnabled = false
        private set

    fun isEnabled(): Boolean = FirebaseRemoteConfig.getInstance().getBoolean(REMOTE_KEY)

    fun updateDeepLinkFlag(isEnable: Boolean) {
        deepLinkEnabled = isEnable
    }
}
