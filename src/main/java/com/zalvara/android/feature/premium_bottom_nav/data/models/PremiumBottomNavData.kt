package com.zalvara.android.feature.premium_bottom_nav.data.models

import android.os.Parcel
import android.os.Parcelable
import com.zalvara.android.feature.payment.presentation.order_summary_bottom_sheet_dialog.fragment.OrderSummaryPlanDetails
import com.zalvara.android.feature.payment.presentation.order_summary_bottom_sheet_dialog.fragment.OrderSummaryScreenData
import com.zalvara.android.feature.payment.presentation.order_summary_bottom_sheet_dialog.fragment.ProductDetails
import com.zalvara.android.feature.payment.presentation.order_summary_bottom_sheet_dialog.fragment.SourceScreenType
import com.zalvara.android.feature.payment.presentation.order_summary_bottom_sheet_dialog.fragment.VisitTrackParams
import com.zalvara.android.feature.premium_bottom_nav.constants.MembershipType
import com.zalvara.android.feature.premium_bottom_nav.constants.UserType
import com.zalvara.android.feature.premium_bottom_nav.data.network.model.Benefit
import com.zalvara.android.model.PaymentReferralModel
import java.io.Serializable

/** How long the offer lasts: a countdown of [validTillTime] ms, or a line of text. */
sealed class PremiumBottomNavOfferType : Serializable {
    data class OfferValidTimer(val validTillTime: Long) : PremiumBottomNavOfferType()
    data class ValidTillText(val validTillString: String) : PremiumBottomNavOfferType()
}

data class OfferDetails(val offerType: PremiumBottomNavOfferType) : Serializable

/** The member's plan: its name, expiry, the contacts it allows and the renewal offer's discount text. */
data class MembershipData(
    val planName: String = "",
    val expiryText: String = "",
    val contactsViewed: Int = 0,
    val totalContacts: Int = 0,
    val discountText: String = "",
    val renewalRequested: Boolean = false
) : Serializable

/** The Premium tab's data for a member with a plan, now or before (the premium tab's answer). */
data class PremiumBottomNavData(
    val membershipType: MembershipType,
    val userType: UserType,
    val membershipData: MembershipData,
    val headerImage: String = "",
    val offer_details: OfferDetails? = null,
    val autoOpenOrderSummary: Boolean = false,
    val benefits: List<Benefit> = emptyList(),
    val futurePlanName: String? = null,
    val product: ProductDetails? = null
) : Parcelable, Serializable {

    /** What the order summary sheet shows for renewing this plan, tracked under [paymentReferral]. */
    fun mapToOrderSummaryScreenData(paymentReferral: String, shouldApplyDiscount: Boolean) = OrderSummaryScreenData(
        SourceScreenType.PremiumBottomNav,
        OrderSummaryPlanDetails(membershipData.planName, benefits, offer_details, autoOpenOrderSummary,
            VisitTrackParams(PaymentReferralModel("premium_bottom_nav", "premium_bottom_nav_tab", paymentReferral, ""))),
        product,
        shouldApplyDiscount
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeSerializable(this)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PremiumBottomNavData> {
            override fun createFromParcel(parcel: Parcel) = parcel.readSerializable() as PremiumBottomNavData
            override fun newArray(size: Int) = arrayOfNulls<PremiumBottomNavData>(size)
        }
    }
}
