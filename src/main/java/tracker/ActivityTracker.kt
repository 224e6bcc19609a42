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
}
