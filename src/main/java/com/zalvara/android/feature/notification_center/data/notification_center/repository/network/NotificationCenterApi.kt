/*
 * Fetches the signed-in member's notifications from the notifications endpoint in one blocking
 * call. getNotifications builds the request with headers taken fresh from the provider and hands
 * it to NetworkHandler, which yields a Resource. The payload is nested as NotificationsResponse,
 * then Notifications, then the item list, and every level is nullable.
 */
package com.zalvara.android.feature.notification_center.data.notification_center.repository.network

import com.google.gson.annotations.SerializedName
import com.zalvara.android.data.retrofitwrapper.NetworkHandler
import com.zalvara.android.data.retrofitwrapper.Resource
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import javax.inject.Inject
import javax.inject.Provider

/**
 * The notification centre's service: the member's notifications, newest first. Runs on the
 * calling thread.
 */
class NotificationCenterApi @Inject constructor(
    retrofit: Retrofit,
    private val headersProvider: Provider<Map<String, String>>
) {
    /** One notification: what it says, when, and the profile it is about. */
    data class NotificationItem(
        @SerializedName("id") val id: String,
        @SerializedName("title") val title: String,
        @SerializedName("message") val message: String?,
        @SerializedName("time") val time: String?,
        @SerializedName("profileid") val profileId: String?,
        @SerializedName("read") val read: Boolean
    )

    /**
     * Either level may be missing from the answer, so a reader must check both data and
     * notifications before reading items.
     */
    data class NotificationsResponse(@SerializedName("data") val data: Notifications?)

    data class Notifications(@SerializedName("notifications") val notifications: List<NotificationItem>?)

    internal interface Service {
        @GET("api/notifications")
        fun notifications(@HeaderMap headers: Map<String, String>): Call<NotificationsResponse>
    }

    private val service = retrofit.create(Service::class.java)

    /**
     * Nothing is cached: every call makes a new request on the caller's thread.
     */
    fun getNotifications(): Resource<NotificationsResponse> = NetworkHandler(service.notifications(headersProvider.get())).handle()
}
