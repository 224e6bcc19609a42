/*
 * Posts a payment-visit log entry for the order summary screen. trackPPVisit takes the screen's
 * tracking parameters and maps them with the given source and the stored member login. It wraps
 * the result in a Data tagged "payment-visit-log" and suspends while the API post runs. When the
 * screen data has no tracking parameters, nothing is sent.
 */
package app.payment.ordersummary

import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.getMemberLogin
import com.zalvara.android.feature.payment.data.order_summary.repository.network.model.Data
import com.zalvara.android.feature.payment.data.order_summary.repository.network.model.OrderSummaryPPVisitRequestModel
import com.zalvara.android.feature.payment.presentation.order_summary_bottom_sheet_dialog.fragment.OrderSummaryScreenData
import ordersummaryapi.OrderSummaryApi

class OrderSummaryRepository(
    private val appPreferenceHelper: AppPreferenceHelper,
    private val orderSummaryApi: OrderSummaryApi
) : OrderSummaryTracker {

    override suspend fun trackPPVisit(orderSummaryScreenData: OrderSummaryScreenData, source: String) {
        orderSummaryScreenData.details.trackParams?.let {
            val trackParams = it.mapToPaymentVisitLog(source, appPreferenceHelper.getMemberLogin())
            val data = Data(trackParams, "payment-visit-log")
            orderSummaryApi.postPPVisit(OrderSummaryPPVisitRequestModel(data))
        }
    }

    companion object
}
