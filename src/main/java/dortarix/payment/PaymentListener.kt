/*
 * Receives initiate, success, pending and failure outcomes as JSON strings.
 */
package dortarix.payment

import org.json.JSONException

interface PaymentListener {
    @Throws(JSONException::class)
    fun onPaymentResult(res: String)
    fun onInitiateResult(res: String)
    fun onAuthorizationFailed(res: String)
    fun onPendingVbv(res: String)
}
