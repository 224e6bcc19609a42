package com.zalvara.android.data.network.soa_api.pages.premiumbanner.shaadicarenbooster

import com.zalvara.android.data.network.soa_api.base.BaseAPI
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.ZalvaraCareBoostersData
import android.os.Handler
import android.os.Looper
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import retrofit2.http.QueryMap

/** The add-ons (care plan, profile booster) offered with the plans, for the member and an offer's discount code. */
class ZalvaraCareBstrApi : BaseAPI() {
    internal interface Service {
        @GET("/api/payment/addons/{memberlogin}")
        fun load(
            @Path("memberlogin") memberLogin: String,
            @HeaderMap headers: Map<String, String>,
            @QueryMap params: Map<String, String>
        ): Call<ZalvaraCareBoostersData>
    }

    /** Answers are delivered on the main thread, as Retrofit does on a device. */
    private val service by lazy {
        retrofit.newBuilder().callbackExecutor { Handler(Looper.getMainLooper()).post(it) }.build().create(Service::class.java)
    }

    fun loadZalvaraCareBstrApi(memberLogin: String, abcToken: String, params: Map<String, String>): Call<ZalvaraCareBoostersData> =
        service.load(memberLogin, getHeaderWithoutToken().apply { put(HEADER_ACCESS_TOKEN, abcToken) }, params)
}
