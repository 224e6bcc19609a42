/*
 * Receives the outcome of a payment flow: a response bundle, an optional error message, or a plain
 * error.
 */
package app.paytm

import android.os.Bundle

interface PaytmCallback {
    fun onPaytmResponse(paytmResponse: Bundle?)
    fun onPaytmResult(errorMessage: String?)
    fun onPaytmError()
}
