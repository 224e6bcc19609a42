package config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Feature flags read from remote config (false until a fetch activates them).
 */
class RemoteConfigFlags private constructor(private val remoteConfig: FirebaseRemoteConfig) {

    fun isFirstNewPitchEnabled(): Boolean = remoteConfig.getBoolean("first_new_pitch_enabled")

    companion object {
        @JvmStatic
        val instance: RemoteConfigFlags by lazy { RemoteConfigFlags(FirebaseRemoteConfig.getInstance()) }
    }
}
