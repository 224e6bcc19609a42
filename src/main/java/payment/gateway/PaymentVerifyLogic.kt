/*
 * Contract that turns a payment status body into a VerifyOrderResult and returns it directly.
 */
package payment.gateway

interface PaymentVerifyLogic {
    fun verify(body: Map<String, String>): VerifyOrderResult
}
