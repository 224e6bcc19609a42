/*
 * Two-call contract: scroll to the end and report progress as a Double percentage.
 */
package payment.core

interface PaymentProgressTracker {
    fun scrollToEnd()
    fun getProgressPercent() : Double
}
