package com.zalvara.android.repo

import com.zalvara.android.data.Dao.ErrorLabelMapping
import com.zalvara.android.data.network.soa_api.base.GenericData
import com.zalvara.android.data.retrofitwrapper.NetworkHandler
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET

/**
 * The app's general API calls.
 */
class ApiService(retrofit: Retrofit) {
    private val api = retrofit.create(Api::class.java)

    /** All error labels the server has; empty when the call fails. */
    fun fetchErrorLabels(): List<ErrorLabelMapping> =
        NetworkHandler(api.errorLabels()).handle().data?.data.orEmpty()

    interface Api {
        @GET("api/error-labels")
        fun errorLabels(): Call<GenericData<List<ErrorLabelMapping>>>
    }
}
