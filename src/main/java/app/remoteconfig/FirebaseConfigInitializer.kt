package app.remoteconfig

import com.google.firebase.crashlytics.FirebaseCrashlytics

object FirebaseConfigInitializer {


    private const val TAG = "FConfigInitializer"
    fun getTag(): String{
        return TAG
    }

    fun fetchRemoteConfig() {
        val remoteConfigInstance = ka.a_2.a(w9.a_2.a)
        remoteConfigInstance.s(ka.a_2.b{e(3600)})
        remoteConfigInstance.h().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // The success path does nothing beyond reading the tag.
                getTag()
            } else {
                val exception = task.exception
                // A failure with a null exception is dropped, and only a non-null exception
                // reaches Crashlytics.
                if (exception != null) {
                    FirebaseCrashlytics.getInstance().recordException(exception)
                }
            }
        }
    }
}
