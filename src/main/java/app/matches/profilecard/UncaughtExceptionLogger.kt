package app.matches.profilecard

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Handler for exceptions that escape a worker thread (list diffing, database queries): they are
 * recorded as non-fatal crash reports instead of killing the process.
 */
class UncaughtExceptionLogger : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }
}
