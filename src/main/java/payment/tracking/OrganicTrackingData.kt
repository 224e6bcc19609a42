/*
 * Tracking inputs for one payment screen; cartId and orderId default empty.
 */
package payment.tracking

data class OrganicTrackingData (val paymentSource: String, val priceCurrency: String,
                                val cartId: String = "", val orderId: String = "")
