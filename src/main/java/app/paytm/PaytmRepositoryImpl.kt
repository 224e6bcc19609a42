/*
 * Places orders through PaymentService with a stored token and copies only known keys from a JSON
 * string or a Bundle into string maps.
 */
package app.paytm

import android.os.Bundle
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.payment.PaymentResponse
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.payment.utils.PaymentContants
import org.json.JSONException
import org.json.JSONObject

class PaytmRepositoryImpl(private val orderApi: PaymentService,  private val preferenceHelper: IPreferenceHelper): PaytmRemoteDataSource {
    override fun parseResponseJson(responseString: String?): Map<String, String>? {
        val returnMap = HashMap<String, String>()
        try {
            // A null string returns the empty map at once; malformed JSON throws in the
            // constructor before any key is copied, and the catch then returns the empty map.
            val jsonObject = JSONObject(responseString ?: return returnMap)
            // Only keys on the request-param list are copied, so extra JSON keys are dropped and
            // listed keys that are absent are simply missing from the map.
            val keys = PaymentContants.getPaytmRequestParams()
            for (key in keys) {
                if (jsonObject.has(key)) {
                    returnMap[key] = jsonObject.getString(key)
                }
            }
        } catch (e: JSONException) {
        }
        return returnMap
    }

    override fun placeOrderRemote(map: Map<String, String>): Resource<PaymentResponse> {
        // The token is read from preferences on each call, so a changed token applies to the next
        // order.
        return orderApi.placeOrder(map, preferenceHelper.abcToken)
    }

    override fun extractResponseParams(paytmResponse: Bundle): HashMap<String, String> {
        val returnMap = HashMap<String, String>()
        val keys = PaymentContants.getPaytmResponseParams()
        for (key in keys){
            if(paytmResponse.containsKey(key)){
                // A key whose value is null or not a String yields the empty default instead of a
                // null entry.
                returnMap[key] = paytmResponse.getString(key, "")
            }
        }
        // Set after the loop, so it overwrites any TOKEN_TYPE value the bundle supplied.
        returnMap[PaymentContants.TOKEN_TYPE] = PaymentContants.TRANSACTION_TOKEN
        return  returnMap
    }
}
