package com.zalvara.android.data.network

import com.zalvara.android.data.network.models.ROGMultplDeleteOtrModel
import com.zalvara.android.data.network.models.ROGOverviewModel
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/** The review's (ROG) form calls, on the app's backend. */
interface RestDefaultApi {
    /** Deletes the member's other profiles, giving a reason (remarks). */
    @POST("api/rog/multiple-profiles")
    fun loadRogDltOtrApi(@Body options: Map<String, String>): Call<ROGMultplDeleteOtrModel>

    /** Clears the identity-proof rule of the member's profile. */
    @POST("api/rog/clear-id-proof")
    fun loadRogClrIdPrfRuleApi(@Body options: Map<String, String>): Call<ROGOverviewModel>
}

/** A Retrofit client for [RestDefaultApi], reaching the same backend as the app's Retrofit. */
object RetroFitRestDefaultClient {
    @JvmStatic
    fun getClient(): RestDefaultApi = Retrofit.Builder()
        .baseUrl(BackendSettings.baseUrl)
        .client(OkHttpClient.Builder().addInterceptor(BackendSettings.hostRewrite).build())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(RestDefaultApi::class.java)
}
