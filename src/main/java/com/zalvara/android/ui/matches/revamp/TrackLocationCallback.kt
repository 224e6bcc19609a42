/*
 * Callbacks through which LocationCaptureTracker reports each stage of a capture: request,
 * settings outcome, availability, result and errors.
 */
package com.zalvara.android.ui.matches.revamp

import android.location.Location

interface TrackLocationCallback {
    fun onCaptureRequested()
    fun onError(errorMsg: String)
    fun onResolutionRequired()
    fun onLocationAvailable()
    fun onLocationUnavailable()
    fun onSettingsSuccess()
    fun onLocationReceived(location: Location)
}
