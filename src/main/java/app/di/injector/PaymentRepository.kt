/*
 * Declares the payment data source: expiry year choices and order placement, returning a wrapped
 * response or null.
 */
package app.di.injector

import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.payment.PaymentResponse
import com.zalvara.android.data.retrofitwrapper.Resource

interface PaymentRepository {

    fun getYearOptions(): Array<String>

    fun placeOrder(
        body: Map<String, String>,
    ): Resource<PaymentResponse>?

}
