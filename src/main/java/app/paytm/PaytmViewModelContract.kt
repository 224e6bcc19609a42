/*
 * What PaytmModeView needs from its view model: states to observe, order submission and
 * bundle-to-map extraction.
 */
package app.paytm

import android.os.Bundle
import androidx.lifecycle.LiveData

interface PaytmViewModelContract{
    fun getStates(): LiveData<PaytmDelegateState>
    fun submitPaymentRequest(requestBody: Map<String, String>)
    fun extractResponseParams(paytmResponse: Bundle?) : HashMap<String, String>
}
