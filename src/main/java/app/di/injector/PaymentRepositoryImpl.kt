/*
 * Implements the payment repository, building year choices from the current calendar year and
 * sending orders to the payment service with a stored token.
 */
package app.di.injector

import app.paytm.PaymentService
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.payment.PaymentResponse
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import java.util.Calendar

class PaymentRepositoryImpl(private val orderApi: PaymentService, preferenceHelper: IPreferenceHelper) : PaymentRepository {

    private val preferenceHelper: IPreferenceHelper = preferenceHelper

    override fun getYearOptions(): Array<String> {
        // Index 0 holds the "YYYY" placeholder; indexes 1 to 20 hold consecutive years from the
        // current one, so for current year Y, it[1] is Y and it[20] is Y+19.
        val expiryYearOptions: Array<String> = Array<String>(21) { "" }.also {
            it[0] = "YYYY"
            for (i in 1..20) {
                it[i] = "${Calendar.getInstance().get(Calendar.YEAR) + i - 1}"
            }
        }

        return expiryYearOptions
    }

    override fun placeOrder(body: Map<String, String>): Resource<PaymentResponse>? {
        // The token is read from preferences on each call, so a changed token applies to the next
        // order.
        val token = preferenceHelper.abcToken
        return orderApi.placeOrder(body, token)
    }
}
