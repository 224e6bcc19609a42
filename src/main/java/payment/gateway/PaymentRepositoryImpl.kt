/*
 * Sends payment status updates through PaymentApi, passing the stored abcToken from preferences as
 * the access token.
 */
package payment.gateway

import com.zalvara.android.data.network.models.PaymentStatusUpdate
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource

class PaymentRepositoryImpl(
    private val api: PaymentApi,
    private val preferenceHelper: IPreferenceHelper
) : PaymentRepository {
    override fun updatePaymentStatus(body: Map<String, String>): Resource<PaymentStatusUpdate>? {
        // The token is read from preferenceHelper on every call rather than kept here.
        return api.updatePaymentStatus(body, preferenceHelper.abcToken)
    }

}
