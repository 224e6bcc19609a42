/*
 * Gson-serializable snapshot of one location fix. Every field defaults to zero or empty, so it can
 * be built with no arguments.
 */
package com.zalvara.android.feature.location_capture.data.location_capture.repository.dao.model

import com.google.gson.annotations.SerializedName

data class UserLocation (

    @SerializedName("latitude")
    val latitude: Double = 0.0,

    @SerializedName("longitude")
    val longitude: Double = 0.0,

    @SerializedName("accuracy")
    val accuracy: Float = 0.0f,

    @SerializedName("altitude")
    val altitude: Double = 0.0,

    @SerializedName("provider")
    val provider: String = "",

    @SerializedName("time")
    val time: Long = 0
)
