/*
 * Posts the member's location to the members service and, once the server accepts it, records in
 * the preferences that a location was captured. The suspend override from
 * LocationTrackingRepository converts an Android Location into UserLocation and passes it to the
 * Resource-returning saveLocation. That method resolves the member login, sends the request with
 * fresh headers through NetworkHandler, and writes the preference only when the status is SUCCESS.
 */
package com.zalvara.android.feature.location_capture.data.location_capture.repository.network

import android.location.Location
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.NetworkHandler
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.feature.location_capture.data.location_capture.repository.dao.model.LocationCapturePreference
import com.zalvara.android.feature.location_capture.data.location_capture.repository.dao.model.UserLocation
import com.melvozo.helpers.arch.Status
import locationtracking.LocationTrackingRepository
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import javax.inject.Inject
import javax.inject.Provider

/**
 * The location capture's service: sends the member's captured location (latitude, longitude,
 * accuracy, altitude, provider, time) and, once the server has it, keeps it as the capture's
 * preference ([PREFERENCE]).
 */
class LocationCaptureApi @Inject constructor(
    retrofit: Retrofit,
    private val preferenceHelper: AppPreferenceHelper,
    private val headersProvider: Provider<Map<String, String>>
) : LocationTrackingRepository {
    internal interface Service {
        @POST("api/members/{memberlogin}/location")
        fun saveLocation(
            @Path("memberlogin") memberlogin: String,
            @HeaderMap headers: Map<String, String>,
            @Body location: UserLocation
        ): Call<Map<String, Any?>>
    }

    private val service = retrofit.create(Service::class.java)

    fun saveLocation(location: UserLocation): Resource<Map<String, Any?>> {
        // With no member id, no request is sent and an error Resource is returned, so the stored
        // preference stays as it was.
        val memberlogin = preferenceHelper.memberId ?: return Resource.error("no member signed in")
        return NetworkHandler(service.saveLocation(memberlogin, headersProvider.get(), location)).handle().also {
            if (it.status == Status.SUCCESS) {
                // Stores the JSON of a LocationCapturePreference marked as captured, holding the
                // location just sent; each later success overwrites it.
                preferenceHelper.setPreference(PREFERENCE, LocationCapturePreference(isLocationCaptured = true, userLocation = location).toJson())
            }
        }
    }

    /**
     * The Resource from the delegate is discarded here, so callers of this override get no status
     * back.
     */
    override suspend fun saveLocation(location: Location) {
        // A null provider is sent as an empty string; the time is the fix time taken from the
        // Location.
        saveLocation(UserLocation(location.latitude, location.longitude, location.accuracy, location.altitude, location.provider.orEmpty(), location.time))
    }

    companion object {
        const val PREFERENCE = "location_capture_preference"
    }
}
