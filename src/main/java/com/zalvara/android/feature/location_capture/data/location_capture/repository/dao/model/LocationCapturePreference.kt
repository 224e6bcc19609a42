/*
 * Persists capture state (a denied flag, a captured flag and the last location) as Gson JSON.
 * Because every constructor argument has a default, keys missing from stored JSON keep those
 * defaults.
 */
package com.zalvara.android.feature.location_capture.data.location_capture.repository.dao.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class LocationCapturePreference(

    @SerializedName("isPermissionDenied")
    val isPermissionDenied: Boolean = false,

    @SerializedName("isLocationCaptured")
    val isLocationCaptured: Boolean = false,

    @SerializedName("userLocation")
    val userLocation: UserLocation = UserLocation()
){
    fun toJson(): String {
        return Gson().toJson(this)
    }

    companion object {
        /**
         * Malformed JSON is caught, and the method returns null after printing the stack trace, so
         * callers must handle null.
         */
        fun fromJson(json: String): LocationCapturePreference? {
            return try {
                Gson().fromJson(json, LocationCapturePreference::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

}
