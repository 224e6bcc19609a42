/*
 * Contract for sending a payment status body and getting back the server's Resource, or null.
 */
package payment.gateway

import com.zalvara.android.data.network.models.PaymentStatusUpdate
import com.zalvara.android.data.retrofitwrapper.Resource

interface PaymentRepository {
    fun updatePaymentStatus(body: Map<String, String>): Resource<PaymentStatusUpdate>?
}
