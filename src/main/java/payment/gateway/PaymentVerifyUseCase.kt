/*
 * Sends the gateway result through the repository and turns the reply into one VerifyOrderResult
 * case. ERROR, SUCCESS and every other outcome map to separate cases, and a success is further
 * split by the redirect URL it carries.
 */
package payment.gateway

import android.net.Uri
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.network.models.PaymentStatusUpdate
import com.zalvara.android.ui.payment.utils.PaymentContants

class PaymentVerifyUseCase(
    private val repo: PaymentRepository
) : PaymentVerifyLogic {
    override fun verify(body: Map<String, String>): VerifyOrderResult {
        val resource = repo.updatePaymentStatus(body)
        // A null resource matches neither status and falls to the else branch; a missing message
        // there, or a missing errorModel message above, becomes the text "null".
        return when {
            resource?.status == Status.ERROR -> VerifyOrderResult.VerifyOrderError(
                resource?.errorModel?.message.toString()
            )

            resource?.status == Status.SUCCESS -> toVerifyResult(resource?.data)
            else -> VerifyOrderResult.VerifyOrderUndefinedError(resource?.message.toString())
        }
    }

    /**
     * A missing update, data or url gives an undefined error. Only a URL containing both the
     * success URL and the order id key counts as complete: with the key as a query parameter
     * valued 123, orderId is "123"; with the key only in the path, orderId is null.
     */
    fun toVerifyResult(update: PaymentStatusUpdate?): VerifyOrderResult {
        val url: String = update?.data?.url ?: return VerifyOrderResult.VerifyOrderUndefinedError(
            "Something went wrong!"
        )
        return if (url.contains(PaymentContants.successUrl())
            && url.contains(PaymentContants.orderIdKey())
        ) {
            VerifyOrderResult.VerifyOrderCompleteTransaction(
                Uri.parse(url).getQueryParameter(PaymentContants.orderIdKey())
            )
        } else {
            VerifyOrderResult.VerifyOrderIncompleteTransaction(
                "Transaction cancelled. Please try another payment method."
            )
        }
    }
}
