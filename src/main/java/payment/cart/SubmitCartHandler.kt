/*
 * Wraps a submit-cart Call in NetworkHandlerCustom and stores a successful reply as a success
 * Resource holding the response body.
 */
package payment.cart

import com.zalvara.android.data.network.soa_api.pages.payment.SubmitCartResponse
import com.zalvara.android.data.retrofitwrapper.NetworkHandlerCustom
import com.zalvara.android.data.retrofitwrapper.Resource
import retrofit2.Call
import retrofit2.Response

class SubmitCartHandler(call: Call<SubmitCartResponse>) : NetworkHandlerCustom<SubmitCartResponse, SubmitCartResponse>(call) {

    override fun onSuccess(response: Response<SubmitCartResponse>?) {
        // A null response still produces a success Resource, just with a null body inside.
        this.response = Resource.success(response?.body())
    }
}
