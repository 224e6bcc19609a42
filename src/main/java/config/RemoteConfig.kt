package config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Remote config values for the app's repositories.
 */
class RemoteConfig(private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance())
