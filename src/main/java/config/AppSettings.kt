package config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import javax.inject.Inject

/**
 * Reads feature switches and variants from remote config. Every read returns the parameter's
 * current value as a [ConfigFlag]; a parameter that is not set reads as an empty value, which
 * equals no known constant. The read functions are the same read under the names callers use.
 */
class AppSettings @Inject constructor() {

    private val remoteConfig: FirebaseRemoteConfig
        get() = FirebaseRemoteConfig.getInstance()

    fun get(key: ConfigKey): ConfigFlag = ConfigFlag(remoteConfig.getString(key.key).trim())

    fun getFlag(key: ConfigKey): ConfigFlag = get(key)

    fun getConfig(key: ConfigKey): ConfigFlag = get(key)

    fun getConfigFlag(key: ConfigKey): ConfigFlag = get(key)

    fun read(key: ConfigKey): ConfigFlag = get(key)
}
