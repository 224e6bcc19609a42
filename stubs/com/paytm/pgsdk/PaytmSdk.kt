// Stand-in for the Paytm payment SDK (com.paytm.pgsdk), under the obfuscated names the app calls:
// b_2 is the payment service, a_2 the order. It opens no Paytm page: a started transaction is not
// completed, and the callback hears the user's back press, unless a test's own call gives the
// gateway's response (b_2.completeNext).
package com.paytm.pgsdk

import android.content.Context
import android.os.Bundle
import payment.PaytmSdkCallback

/** An order to pay: the request parameters the place-order answer carried. */
class a_2(val params: HashMap<String, String>)

class b_2 private constructor() {
    private var order: a_2? = null

    /** Sets the order (and the merchant certificate, unused here). */
    fun g(order: a_2, certificate: Any?) {
        this.order = order
    }

    /** Starts the transaction of the order set before. */
    fun h(context: Context, hideHeader: Boolean, sendAllChecksum: Boolean, callback: PaytmSdkCallback) {
        val response = completeNext
        completeNext = null
        if (order == null) callback.onUiError("No order")
        else if (response != null) callback.onTransactionResponse(response)
        else callback.onBackPressCancel()
    }

    companion object {
        /** A test's own call: the gateway's response to the next transaction. */
        @JvmStatic
        var completeNext: Bundle? = null

        @JvmStatic
        fun c(): b_2 = b_2()
    }
}
