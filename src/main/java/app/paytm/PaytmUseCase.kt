/*
 * Domain contract that mirrors the data source, except that order placement returns a ready
 * PaytmDelegateState and there is a success check.
 */
package app.paytm

import android.os.Bundle

interface PaytmUseCase{
    fun parseResponseJson(responseString: String?): Map<String, String>?
    fun placeOrderRemote(map: Map<String, String>): PaytmDelegateState
    fun isSuccess(paytmDelegateStates: PaytmDelegateState): Boolean
    fun extractResponseParams(paytmResponse: Bundle) : HashMap<String, String>
}
