/*
 * Starts a UPI payment either by app intent or by a typed VPA, with mode, retry and auto-submit
 * flags.
 */
package app.payment.upi

interface UpiFlowListener {
    fun startUpiIntentFlow(mopId: String, mode: String, enableRetry:Boolean, autoSubmit:Boolean)
    fun startUpiVpaFlow(vpaAddress: String, mopId: String, mode: String, enableRetry:Boolean, autoSubmit:Boolean)
}
