/*
 * Collects device identifiers on a background thread, then notifies a callback. fetchDeviceIds
 * hands collectDeviceIds to a thread pool. That step stores the analytics app instance ID in
 * DeviceIdentityHolder, and saves the GAID and FCM token to preferences only when none is saved
 * yet. It then logs a tracking event for each of those two values that is still empty. Both the
 * success and failure listeners go through onIdsCollected, so the caller hears back once per fetch
 * whatever the outcome.
 */
package app.tracking

import android.content.Context
import android.os.AsyncTask
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.utils.Utils
import com.zalvara.android.utils.tracking.FirebaseTracking
import app.chat.dialog.DeviceIdentityHolder
import java.util.concurrent.Callable

class DeviceIdFetcher {

    interface Callback2 {
        fun onComplete()
    }

    /**
     * Must run off the main thread, since Tasks.await blocks and throws there. If either await
     * fails, the task fails and onComplete is still called.
     */
    private fun collectDeviceIds(context: Context): Boolean {

        //store app instance ID
        val appInstanceId = Tasks.await(FirebaseAnalytics.getInstance(context).appInstanceId)
        appInstanceId.let {
            DeviceIdentityHolder.storeAppInstanceId(it)
        }

        //store GAID
        if (AppPreferenceHelper.getInstance(context).gaid.isNullOrEmpty())
            AppPreferenceHelper.getInstance(context).setGaid(Utils.getGAID(context))

        //store FCMToken
        if (AppPreferenceHelper.getInstance(context).getFcmToken().isNullOrEmpty()) {
            // Asks Firebase for the instance token only when none is saved, so a stored token is
            // reused.
            val instanceIdResult = Tasks.await(FirebaseInstanceId.getInstance().instanceId)
            AppPreferenceHelper.getInstance(context).setFcmToken(instanceIdResult.token)
        }

        //trackEvent
        if (AppPreferenceHelper.getInstance(context).getFcmToken().isNullOrEmpty())
            FirebaseTracking.trackEvent("FCM_TOKEN_EMPTY")
        if (AppPreferenceHelper.getInstance(context).gaid.isNullOrEmpty())
            FirebaseTracking.trackEvent("DEVICE_ID_EMPTY")

        return true
    }

    private fun onIdsCollected(callback: Callback2, complete: Boolean) {
        // Notify completion irrespective of the result
        callback.onComplete()
    }

    fun fetchDeviceIds(context: Context, callbacks: Callback2) {
        Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, Callable { collectDeviceIds(context) })
                .addOnSuccessListener {
                    onIdsCollected(callbacks, it)
                }
                .addOnFailureListener {
                    onIdsCollected(callbacks, false)
                }
    }
}
