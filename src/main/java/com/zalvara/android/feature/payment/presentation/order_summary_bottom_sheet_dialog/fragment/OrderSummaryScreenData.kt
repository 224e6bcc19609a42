package com.zalvara.android.feature.payment.presentation.order_summary_bottom_sheet_dialog.fragment

import android.os.Parcel
import android.os.Parcelable
import com.zalvara.android.feature.payment.data.order_summary.repository.network.model.PaymentVisitLog
import com.zalvara.android.feature.premium_bottom_nav.data.models.OfferDetails
import com.zalvara.android.feature.premium_bottom_nav.data.network.model.Benefit
import com.zalvara.android.model.PaymentReferralModel
import java.io.Serializable

/** The screen the order summary sheet was opened from. */
enum class SourceScreenType { PremiumBottomNav, Other }

/** The plan the order summary sells: its product and discount codes, price and currency. */
data class ProductDetails(
    val productCode: String = "",
    val discountCode: String = "",
    val planName: String = "",
    val currency: String = "",
    val amount: Int = 0,
    val discountedAmount: Int = 0,
    val refundTooltip: String? = null
) : Serializable

/** What the sheet shows of the plan and how its visit is tracked ([trackParams]: the payment referral). */
data class OrderSummaryPlanDetails(
    val planName: String = "",
    val benefits: List<Benefit>? = null,
    val headerOfferDetails: OfferDetails? = null,
    val isOpenedAutomatically: Boolean = false,
    val trackParams: VisitTrackParams? = null
) : Serializable

/** The payment referral the sheet's visit is logged under. */
data class VisitTrackParams(val referral: PaymentReferralModel) : Serializable {
    /** The payment-page visit, as the payment visit log records it. */
    fun mapToPaymentVisitLog(source: String, memberLogin: String) = with(referral) {
        PaymentVisitLog(memberLogin, source, entryPoint.orEmpty(), eventLoc.orEmpty(), eventReferrer.orEmpty(), eventLocButton.orEmpty())
    }
}

/** The order summary sheet's argument ORDER_SUMMARY_SCREEN_DATA. */
data class OrderSummaryScreenData(
    val sourceScreenType: SourceScreenType,
    val details: OrderSummaryPlanDetails,
    val productDetails: ProductDetails?,
    val shouldApplyDiscount: Boolean
) : Parcelable, Serializable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeSerializable(this)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderSummaryScreenData> {
            override fun createFromParcel(parcel: Parcel) = parcel.readSerializable() as OrderSummaryScreenData
            override fun newArray(size: Int) = arrayOfNulls<OrderSummaryScreenData>(size)
        }
    }
}
