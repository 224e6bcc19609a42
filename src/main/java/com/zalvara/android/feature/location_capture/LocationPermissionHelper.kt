package com.zalvara.android.feature.location_capture

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import permission.PermissionHelper

object LocationPermissionHelper {

    /**
     * Coarse and fine are always checked and requested together.
     */
    private val LOCATION_PERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    // returns true when any of the location permissions is denied
    fun isLocationPermissionMissing(context: Context?): Boolean {
        LOCATION_PERMISSIONS.forEach {
            // Returns true at the first denied permission; a null context never matches DENIED, so
            // the result is false.
            if (context?.checkCallingOrSelfPermission(it) == PackageManager.PERMISSION_DENIED) {
                return true
            }
        }
        return false
    }

    fun requestLocationPermission(permissionHelper: PermissionHelper, callback: PermissionHelper.PermissionCallback?) {
        callback?.let {
            permissionHelper.addCallback(it)
        }
        // The result handler in ZalvaraLocationCaptureHandler matches on this same request code.
        permissionHelper.requestPermissions(
            LOCATION_PERMISSIONS,
            12091
        )
    }
}
