/*
 * Sets Firebase Remote Config to a one-hour minimum fetch interval, then fetches and activates
 * values asynchronously. Failures are reported to Crashlytics, and success has no further effect
 * here.
 */
package app.remoteconfig

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings

object FirebaseConfigInitializer {


    private const val TAG = "FConfigInitializer"
    fun getTag(): String{
        return TAG
    }

    fun fetchRemoteConfig() {
        val remoteConfigInstance = Firebase.remoteConfig
        // With 3600 seconds, a fetch within an hour of the last successful one is served from the
        // SDK cache instead of the backend.
        remoteConfigInstance.setConfigSettingsAsync(remoteConfigSettings { minimumFetchIntervalInSeconds = 3600 })
        remoteConfigInstance.fetchAndActivate().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                getTag()
            } else {
                val exception = task.exception
                // A cancelled task is unsuccessful but carries no exception, so the null check
                // keeps recordException from receiving null.
                if (exception != null) {
                    FirebaseCrashlytics.getInstance().recordException(exception)
                }
            }
        }
    }
}
