/*
 * Captures a single device location for an activity and reports each stage through
 * TrackLocationCallback. startCapture requests updates directly when location is on; otherwise it
 * runs a Play services settings check and, for a resolvable failure, shows the system resolution
 * dialog. The first result, or a report that location is unavailable, sets the shared
 * captureStatus to COMPLETED. Each step that needs the weakly held activity silently stops if it
 * has been collected.
 */
package com.zalvara.android.ui.matches.revamp

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import androidx.core.location.LocationManagerCompat
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.Task
import locationcapture.LocationCaptureListener
import locationcapture.LocationUpdateEvent
import java.lang.ref.WeakReference

class LocationCaptureTracker(context: Activity, private val updateLocationCaptureStatus: LocationCaptureListener, private val trackLocationCallback: TrackLocationCallback) {

    val activityRef: WeakReference<Activity>
    /**
     * Stays null until initLocationClient runs, so stopCapture and resumeCapture do nothing before
     * a start has built the client.
     */
    private var fusedLocationClient: FusedLocationProviderClient? = null
    private val locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationAvailability(availability: LocationAvailability) {
            // Any report that location is not available ends the capture as COMPLETED without a
            // location.
            if (availability != null && availability.isLocationAvailable)
                trackLocationCallback.onLocationAvailable()
            else {
                captureStatus = CallbackStatus.COMPLETED
                trackLocationCallback.onLocationUnavailable()
            }
        }

        override fun onLocationResult(result: LocationResult) {
            captureStatus = CallbackStatus.COMPLETED
            // The location goes to the listener as an event before the tracking callback; a result
            // with no last location reports nothing but still ends the capture.
            result?.lastLocation?.let {
                updateLocationCaptureStatus.onLocationUpdate(LocationUpdateEvent(it))
                trackLocationCallback.onLocationReceived(it)
            }
            // Removing the callback after the first result means each capture delivers at most one
            // location.
            removeLocationUpdates(this)
        }
    }

    init {
        activityRef = WeakReference(context)
    }

    fun startCapture() {
        // Fired even when the activity is already gone, in which case nothing further happens.
        trackLocationCallback.onCaptureRequested()
        val activity = activityRef.get()
        activity?.let {
            if (isLocationEnabled()) {
                initLocationClient(activity)
            } else {
                requestLocationSettings(activity)
            }
        }
    }

    fun stopCapture() {
        removeLocationUpdates(locationCallback)
    }

    fun resumeCapture() {
        requestLocationUpdates(locationCallback)
    }

    @SuppressLint("MissingPermission")
    private fun requestLocationSettings(activity: Activity) {
        try {
            val locationRequest = LocationRequest.create()
            locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)

            val client = LocationServices.getSettingsClient(activity)
            val task = client.checkLocationSettings(builder.build())

            // The outcome is handled asynchronously in handleSettingsResult once the task
            // completes.
            task.addOnCompleteListener { handleSettingsResult(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            trackLocationCallback.onError(e.localizedMessage)
        }
    }

    private fun handleSettingsResult(task: Task<LocationSettingsResponse>) {
        if (task.isComplete) {
            if (task.isSuccessful) {
                trackLocationCallback.onSettingsSuccess()
                val activity = activityRef.get()
                activity?.let { initLocationClient(activity) }
            } else if (task.exception != null) {
                trackLocationCallback.onError(task.exception?.localizedMessage ?: "")
                if (task.exception is ResolvableApiException) {
                    trackLocationCallback.onResolutionRequired()
                    val activity = activityRef.get()
                    activity?.let { resolveSettings(activity, task.exception as? ResolvableApiException) }
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun initLocationClient(activity: Activity) {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity)
        requestLocationUpdates(locationCallback)
    }

    private fun isLocationEnabled(): Boolean {
        try {
            val lm = activityRef.get()?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            // Returns false when the activity is gone, the service is not a LocationManager, or
            // the lookup throws, which sends startCapture down the settings path.
            return LocationManagerCompat.isLocationEnabled(lm ?: return false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun removeLocationUpdates(callback: LocationCallback) {
        try {
            fusedLocationClient?.removeLocationUpdates(callback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestLocationUpdates(callback: LocationCallback) {
        // Clearing any earlier registration of the same callback keeps resumeCapture or a repeated
        // start from stacking duplicate subscriptions.
        removeLocationUpdates(callback)
        fusedLocationClient?.let {
            val request = LocationRequest.create().apply {
                interval = 500
                fastestInterval = 1000
                priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            }
            it.requestLocationUpdates(request, callback, Looper.getMainLooper())
            captureStatus = CallbackStatus.CAPTURING
        }
    }

    companion object {
        /**
         * In the companion object, so one value is shared by every tracker: IDLE until updates are
         * requested, CAPTURING while they run, COMPLETED after a result or unavailability.
         */
        var captureStatus: CallbackStatus = CallbackStatus.IDLE
    }

    /**
     * The dialog's outcome returns to the activity's result handling, not to this tracker.
     */
    private fun resolveSettings(activity: Activity, e: ResolvableApiException?) {
        // 11202 is the request code under which the settings resolution result comes back
        e?.let { activity.startIntentSenderForResult(e.resolution.intentSender, 11202, null, 0, 0, 0, null) }
    }
}
