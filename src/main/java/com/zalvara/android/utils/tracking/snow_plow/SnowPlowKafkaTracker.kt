package com.zalvara.android.utils.tracking.snow_plow

import javax.inject.Inject
import com.google.gson.Gson
import com.zalvara.android.data.network.BackendSettings
import com.zalvara.android.data.preference.IPreferenceHelper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.Executors

/**
 * Sends tracking events (a schema and its payload) to the event collector, one at a time off the
 * calling thread. A failed send is dropped: tracking never breaks a screen.
 */
open class SnowPlowKafkaTracker @Inject constructor(private val appPreferenceHelper: IPreferenceHelper) {

    open fun track(schema: Schema, payload: Map<String, Any?>) {
        val body = gson.toJson(mapOf("schema" to schema.name, "device_id" to appPreferenceHelper.gaid, "data" to payload))
        sender.execute {
            runCatching {
                val request = Request.Builder().url(BackendSettings.baseUrl + "snowplow/events")
                    .post(body.toRequestBody("application/json".toMediaType())).build()
                client.newCall(request).execute().close()
            }
        }
    }

    companion object {
        private val gson = Gson()
        private val sender = Executors.newSingleThreadExecutor()
        private val client by lazy { OkHttpClient.Builder().addInterceptor(BackendSettings.hostRewrite).build() }
    }
}
