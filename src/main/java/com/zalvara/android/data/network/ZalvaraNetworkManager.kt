/*
 * Enqueues the place-order service's order calls and sends each outcome to the one listener. A
 * successful response with a body goes to onSuccessResponse. Any other response is parsed from its
 * error body into SOARecommendationModel.Error, or built from the HTTP message and code if that
 * fails. A call that gets no response goes to onApiFailed.
 */
package com.zalvara.android.data.network

import com.google.gson.Gson
import com.zalvara.android.data.network.models.SOARecommendationModel
import com.zalvara.android.data.network.soa_api.placeorder.PlaceOrderApi
import com.zalvara.android.data.preference.PreferenceUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Runs the payment screens' order calls and hands each answer, error or failure to the listener. */
class ZalvaraNetworkManager<T>(
    private val preferenceUtil: PreferenceUtil,
    private val listener: RetrofitResponseListener<T>
) {
    abstract class RetrofitResponseListener<T> {
        abstract fun onSuccessResponse(response: T)
        abstract fun onFailureResponse(error: SOARecommendationModel.Error)
        abstract fun onApiFailed(throwable: Throwable)
    }

    private val api = PlaceOrderApi().service

    /**
     * Unchecked cast: T must be the body type placeOrder returns, or the listener fails when it
     * uses the body.
     */
    @Suppress("UNCHECKED_CAST")
    fun getPlaceorderDetails(params: Map<String, String>) =
        enqueue(api.placeOrder(token(), params) as Call<T>)

    @Suppress("UNCHECKED_CAST")
    fun getOrdersDetails(params: Map<String, String>) =
        enqueue(api.orders(preferenceUtil.memberLogin, token(), params) as Call<T>)

    /**
     * A missing stored token is sent as an empty string.
     */
    private fun token() = preferenceUtil.getPreference("abc") ?: ""

    private fun enqueue(call: Call<T>) = call.enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            // A 2xx answer with a null body is reported as a failure, not as a success.
            if (response.isSuccessful && body != null) listener.onSuccessResponse(body)
            else listener.onFailureResponse(
                runCatching { Gson().fromJson(response.errorBody()?.string(), SOARecommendationModel.Error::class.java) }.getOrNull()
                    ?: SOARecommendationModel.Error(message = response.message(), code = response.code())
            )
        }

        override fun onFailure(call: Call<T>, t: Throwable) = listener.onApiFailed(t)
    })
}
