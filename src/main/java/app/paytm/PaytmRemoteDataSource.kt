/*
 * Data-layer contract: parse a JSON string into a string map, place an order and return a
 * Resource, and turn a response Bundle into a string map.
 */
package app.paytm

import android.os.Bundle
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.payment.PaymentResponse
import com.zalvara.android.data.retrofitwrapper.Resource

interface PaytmRemoteDataSource{
    fun parseResponseJson(responseString: String?): Map<String, String>?
    fun placeOrderRemote(map: Map<String, String>): Resource<PaymentResponse>
    fun extractResponseParams(paytmResponse: Bundle) : HashMap<String, String>
}
