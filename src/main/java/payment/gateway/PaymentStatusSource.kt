/*
 * Contract for starting an order verification and observing its result as LiveData.
 */
package payment.gateway

import androidx.lifecycle.LiveData

interface PaymentStatusSource {
    fun getResult(): LiveData<VerifyOrderResult>
    fun verifyOrderAsync(body: Map<String, String>)
}
