/*
 * Runs location capture for one Activity: it checks the permission, starts capture and reports
 * each capture event as an analytics beat. checkAndCapture is the entry point; it either starts
 * LocationCaptureTracker directly or asks for permission with request code 12091. The Activity
 * must forward onRequestPermissionsResult and onActivityResult here, or the flow stalls after the
 * permission dialog. Registered as a lifecycle observer, it stops capture on stop and resumes it
 * on start. Resuming needs the shared capture status to still read CAPTURING.
 */
package com.zalvara.android.feature.location_capture

import android.app.Activity
import android.content.Intent
import android.location.Location
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.zalvara.android.ui.matches.revamp.CallbackStatus
import com.zalvara.android.ui.matches.revamp.LocationCaptureTracker
import com.zalvara.android.ui.matches.revamp.TrackLocationCallback
import permission.PermissionHelper
import capture.AllowCapture
import capture.CaptureRequest
import locationcapture.LocationCaptureListener
import capturestatus.LocationCaptureStatus
import java.lang.ref.WeakReference

class ZalvaraLocationCaptureHandler(
    context: Activity,
    private val zalvaraLocationTracker: ZalvaraLocationTracker,
    private val allowCapture: AllowCapture,
    private val updateLocationCaptureStatus: LocationCaptureListener,
    private val callback: LocationCaptureCallback
) : TrackLocationCallback, LifecycleObserver {

    private val permissionHelper = PermissionHelper(context)
    /**
     * Passing this as the TrackLocationCallback routes the tracker's events back into the
     * overrides below.
     */
    private val captureFlow = LocationCaptureTracker(context, updateLocationCaptureStatus, this)

    override fun onLocationUnavailable() {
        zalvaraLocationTracker.trackLocationNotAvailable()
    }

    override fun onResolutionRequired() {
        zalvaraLocationTracker.trackDeviceLocationDisabled()
    }

    override fun onSettingsSuccess() {
        zalvaraLocationTracker.trackDeviceLocationEnabled()
    }

    override fun onCaptureRequested() {
        zalvaraLocationTracker.trackLocationRequested()
    }

    override fun onLocationAvailable() {
        zalvaraLocationTracker.trackLocationAvailable()
    }

    override fun onLocationReceived(location: Location) {
        zalvaraLocationTracker.trackLocationCaptureSuccess()
        callback.onLocationCaptured(location)
    }

    /**
     * The message is dropped; only a failure event is recorded.
     */
    override fun onError(message: String) {
        zalvaraLocationTracker.trackLocationCaptureFail()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // captureStatus lives on the LocationCaptureTracker companion, so it is shared across
        // handler instances. Another screen's capture can therefore trigger a resume here.
        if (LocationCaptureTracker.captureStatus == CallbackStatus.CAPTURING &&
            !isLocationPermissionMissing()
        ) {
            captureFlow.resumeCapture()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        captureFlow.stopCapture()
    }

    private val tag = "ShLocCaptureHandler"
    /**
     * If the activity is collected, get() yields null, and isLocationPermissionMissing(null) returns
     * false, so permission reads as granted.
     */
    private val contextRef = WeakReference(context)
    private fun onPermissionGranted() {
        zalvaraLocationTracker.trackPermissionAccepted()
        requestLocationUpdates()
    }

    private fun onPermissionDenied() {
        zalvaraLocationTracker.trackPermissionDenied()
        updateLocationCaptureStatus.onStatusChanged(LocationCaptureStatus.DENIED)
    }

    private fun handlePermissionResult() {
        // This re-reads the live permission state instead of grantResults. If only coarse location
        // is granted, the check still reports a missing permission, so the result goes to the
        // denied path.
        if (isLocationPermissionMissing()) {
            onPermissionDenied()
        } else {
            onPermissionGranted()
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result for request 11202 restarts capture. Any other code or result is
        // ignored, as is any result while allowCapture refuses.
        if (allowCapture.allows() &&
                requestCode == 11202 &&
                resultCode == Activity.RESULT_OK
        ) {
            requestLocationUpdates()
        }
    }

    fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        if (allowCapture.allows() &&
                requestCode == 12091
        ) {
            handlePermissionResult()
        }
    }

    /**
     * Once permission is granted, this runs again from onPermissionGranted, and the check passes
     * straight to startCapture.
     */
    private fun requestLocationUpdates() {
        if (isLocationPermissionMissing()) {
            requestPermissionAndCapture()
        } else {
            captureFlow.startCapture()
        }
    }

    private fun requestPermissionAndCapture() {
        zalvaraLocationTracker.trackPermissionRequested()
        // No callback is registered, so the outcome arrives only through
        // onRequestPermissionsResult.
        LocationPermissionHelper.requestLocationPermission(permissionHelper, null)
    }

    // true when any location permission is not granted
    fun isLocationPermissionMissing(): Boolean =
            LocationPermissionHelper.isLocationPermissionMissing(contextRef.get())

    /**
     * Here the gate is allows(CAPTURE). The result handlers above use allows() with no argument.
     */
    fun checkAndCapture() {
        if (allowCapture.allows(CaptureRequest.CAPTURE)) {
            requestLocationUpdates()
        }
    }
}
