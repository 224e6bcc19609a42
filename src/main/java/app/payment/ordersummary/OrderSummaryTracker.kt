/*
 * Suspending contract for logging a payment visit from order summary screen data and a tag.
 */
package app.payment.ordersummary

import com.zalvara.android.feature.payment.presentation.order_summary_bottom_sheet_dialog.fragment.OrderSummaryScreenData

interface OrderSummaryTracker {
    suspend fun trackPPVisit(orderSummaryScreenData: OrderSummaryScreenData, trackTag: String)
}
