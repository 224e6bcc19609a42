/*
 * Hooks that an order-status check calls for progress, outcome, lifecycle state and event
 * tracking.
 */
package app.payment.upi

interface UpiOrderCallbacks {
    fun dismissProgress()
    fun onOrderActivated(orderId: String)
    fun onOrderCancelled()
    fun isFinishing(): Boolean
    fun trackEvent(eventName: String)
}
