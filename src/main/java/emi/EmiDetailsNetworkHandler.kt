/*
 * Wraps a successful response's body in Resource.success and leaves every other outcome to
 * NetworkHandlerCustom.
 */
package emi

import com.zalvara.android.data.payment.EMIDetailsModels
import com.zalvara.android.data.retrofitwrapper.NetworkHandlerCustom
import com.zalvara.android.data.retrofitwrapper.Resource
import retrofit2.Call
import retrofit2.Response

class EmiDetailsNetworkHandler(call: Call<EMIDetailsModels>) :
    NetworkHandlerCustom<EMIDetailsModels, EMIDetailsModels>(call) {

    /**
     * A null response or a missing body still yields a success Resource, with null data.
     */
    override fun onSuccess(response: Response<EMIDetailsModels>?) {
        this.response = Resource.success(response?.body())
    }
}
