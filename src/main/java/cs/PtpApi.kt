/*
 * Reads and cancels a member's pending pre-created (PTP) order. Service declares a GET for the
 * status and a POST for the cancel, both keyed by member login. Each public method takes headers
 * from the provider at call time and runs the request synchronously through NetworkHandler into a
 * Resource.
 */
package cs

import com.zalvara.android.data.network.soa_api.payment.PtpCancelRequestModel
import com.zalvara.android.data.network.soa_api.payment.PtpResponseModel
import com.zalvara.android.data.retrofitwrapper.NetworkHandler
import com.zalvara.android.data.retrofitwrapper.Resource
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import javax.inject.Inject
import javax.inject.Provider

/** The member's pending pre-created (PTP) order: its status, and cancelling it. Runs on the calling thread. */
class PtpApi @Inject constructor(
    retrofit: Retrofit,
    private val headers: Provider<Map<String, String>>
) {
    internal interface Service {
        /**
         * The member login fills the path, so the status is for that member only.
         */
        @GET("/api/payment/ptp/{memberlogin}")
        fun getPtpStatus(@Path("memberlogin") memberLogin: String, @HeaderMap headers: Map<String, String>): Call<PtpResponseModel>

        /**
         * The cancel sends its request model as the body, and the answer carries no content, hence
         * Call<Void>.
         */
        @POST("/api/payment/ptp/{memberlogin}/cancel")
        fun cancelPtpRequest(
            @Path("memberlogin") memberLogin: String,
            @HeaderMap headers: Map<String, String>,
            @Body body: PtpCancelRequestModel
        ): Call<Void>
    }

    /**
     * Retrofit builds the Service implementation once, when this class is constructed.
     */
    private val service = retrofit.create(Service::class.java)

    fun getPtpStatus(memberLogin: String): Resource<PtpResponseModel> =
        NetworkHandler(service.getPtpStatus(memberLogin, headers.get())).handle()

    /**
     * Resource<Void> holds only whether the cancel succeeded, with no payload to read.
     */
    fun cancelPtpRequest(memberLogin: String, body: PtpCancelRequestModel): Resource<Void> =
        NetworkHandler(service.cancelPtpRequest(memberLogin, headers.get(), body)).handle()
}
