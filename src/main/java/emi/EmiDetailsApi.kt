/*
 * Creates the Retrofit service on demand and turns each EMI details request into a Resource by
 * handing the call to EmiDetailsNetworkHandler and returning its response.
 */
package emi

import com.zalvara.android.data.payment.EMIDetailsModels
import com.zalvara.android.data.retrofitwrapper.Resource
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path

class EmiDetailsApi(retrofit: Retrofit) {

    /**
     * Created on first access, so the Retrofit instance is only used once the first fetch runs.
     */
    val service by lazy { retrofit.create(EmiDetailsService::class.java) }

    fun fetchEmiDetails(headerAccessToken:String, memeberId:String): Resource<EMIDetailsModels> {
        val call = service.requestEmiDetails(headerAccessToken, memeberId)
        return EmiDetailsNetworkHandler(call).response
    }

    interface EmiDetailsService {
        @Headers("Content-Type:application/json",
            "Accept-Charset:utf-8")
        /**
         * With encoded = true the member login goes into the path as given, without Retrofit
         * percent-encoding it.
         */
        @GET("/api/pages/emidetails/{memberlogin} ")
        fun requestEmiDetails(@Header("X-Access-Token") headerAccessToken:String,
                              @Path("memberlogin", encoded = true) memberlogin:String
        ): Call<EMIDetailsModels>

    }
}
