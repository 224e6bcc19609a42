/*
 * Builds its own Retrofit client, not BaseAPI's, against the backend base URL with the same
 * host-rewrite interceptor, and delivers async callbacks on the main thread through mainThread.
 * Every call takes the access token as an explicit x-access-token header instead of a header map.
 * The companion holds the place-order form field names. Callers build the fields with orderParams,
 * add their mode's own, and pass the map to placeOrder.
 */
package com.zalvara.android.data.network.soa_api.placeorder

import com.zalvara.android.data.network.BackendSettings
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.orders.OrdersResponse
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.payment.PaymentResponse
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.tracking.TrackTransactionResponse
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.payment.utils.PaymentContants
import com.zalvara.android.utils.constants.AppConstants
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * The fields of a place-order request (POST api/pages/placeorder), as the payment screens fill them,
 * and the order calls: place an order, the orders' status, a UPI transaction.
 */
class PlaceOrderApi {
    /**
     * No call adds BaseAPI's device or entry-point headers; only the token is sent.
     */
    interface Service {
        @FormUrlEncoded
        @POST("api/pages/placeorder")
        fun placeOrder(
            @Header("x-access-token") token: String,
            @FieldMap params: Map<String, String>
        ): Call<PaymentResponse>

        /**
         * With encoded = true, memberlogin goes into the path as given, without URL-encoding, so
         * the caller must pass a value already safe for a path.
         */
        @GET("api/pages/orders/{memberlogin}")
        fun orders(
            @Path(value = "memberlogin", encoded = true) memberlogin: String,
            @Header("x-access-token") token: String,
            @QueryMap params: Map<String, String>
        ): Call<OrdersResponse>

        /**
         * Same encoding rule for memberlogin; the body is form-encoded from params.
         */
        @FormUrlEncoded
        @POST("api/pages/track-transaction/{memberlogin}")
        fun trackTransaction(
            @Path(value = "memberlogin", encoded = true) memberlogin: String,
            @Header("x-access-token") token: String,
            @FieldMap params: Map<String, String>
        ): Call<TrackTransactionResponse>
    }

    /**
     * Built lazily on first use; mainThread comes from the companion, which is ready before any
     * instance exists.
     */
    val service: Service by lazy {
        Retrofit.Builder().baseUrl(BackendSettings.baseUrl)
            .client(OkHttpClient.Builder().addInterceptor(BackendSettings.hostRewrite).build())
            .addConverterFactory(GsonConverterFactory.create()).callbackExecutor(mainThread).build().create(Service::class.java)
    }

    /**
     * Takes the token first, but Service takes the login first. For example,
     * trackTransactionApi("t1", "m1", p) becomes trackTransaction("m1", "t1", p), so a swap here
     * would put the token in the path.
     */
    fun trackTransactionApi(accessToken: String, memberLogin: String, params: Map<String, String>): Call<TrackTransactionResponse> =
        service.trackTransaction(memberLogin, accessToken, params)

    companion object {
        /** Where the payment calls' answers are handed: the main thread, which their views need. */
        val mainThread = java.util.concurrent.Executor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }

        // Form field names of the place-order request. orderParams fills only CART_ID, MOP_ID,
        // MODE, OS, PLATFORM, PROFILE_BOOSTER and ZALVARA_CARE. Booleans go through a string
        // template, so booster = true is sent as "true". A cart id not stored is sent as "".
        const val CONTENT_TYPE = "content_type"
        const val CART_ID = "cart_id"
        const val MOP_ID = "mop_id"
        const val MODE = "mode"
        const val OS = "os"
        const val PLATFORM = "platform"
        const val APPVER = "appver"
        const val PROFILE_BOOSTER = "profile_booster"
        const val ZALVARA_CARE = "zalvara_care"
        const val ERROR_URL = "error_url"
        const val EMI_BANK = "emi_bank"
        const val EMI_TENURE = "emi_tenure"
        const val EMI_INTEREST_RATE = "emi_interest_rate"
        const val VENDOR_SDK_VERSION = "vendor_sdk_version"

        /** The fields every mode's order carries: the member's cart, the mode and the add-ons picked; a mode adds its own. */
        fun orderParams(preferenceUtil: PreferenceUtil, mopId: String, mode: String, booster: Boolean, care: Boolean): HashMap<String, String> =
            hashMapOf(
                CART_ID to (preferenceUtil.getPreference(PaymentContants.CART_ID) ?: ""),
                MOP_ID to mopId,
                MODE to mode,
                OS to AppConstants.OS,
                PLATFORM to "android",
                PROFILE_BOOSTER to "$booster",
                ZALVARA_CARE to "$care"
            )
    }
}
