/*
 * Receives the captured location fix from the capture handler's success path.
 */
package com.zalvara.android.feature.location_capture

import android.location.Location

interface LocationCaptureCallback {
    fun onLocationCaptured(location: Location)
}
