package tracker

import android.app.Activity
import android.util.Log

/**
 * Notes in the log the screen the member last moved on from (e.g. the preferences screen before
 * the home opens), to follow a session's path through the app.
 */
object ActivityTracker {

    @JvmStatic
    fun track(activity: Activity?) {
        activity ?: return
        Log.i("ActivityTracker", "left ${activity.javaClass.simpleName}")
    }

    /** The screen the member moves on from before the home opens. */
    @JvmStatic
    fun register(activity: Activity?) = track(activity)

    /** The screen that came back to the front. */
    @JvmStatic
    fun trackResume(activity: Activity?) = track(activity)
}
