package com.zalvara.android.feature.premium_bottom_nav.usecase.get_premium_bottom_nav_payment_referral

import com.zalvara.android.feature.premium_bottom_nav.constants.MembershipType
import com.zalvara.android.feature.premium_bottom_nav.constants.PremiumBottomNavCTA
import com.zalvara.android.feature.premium_bottom_nav.constants.UserType
import javax.inject.Inject

/** What a Premium tab CTA was tapped in: the member's standing and plan, the CTA, and how the screen opened. */
data class RequestDTO(
    val userType: UserType?,
    val membershipType: MembershipType? = null,
    val ctaEvent: PremiumBottomNavCTA,
    val isFromDeeplink: Boolean = false,
    val shouldApplyDiscount: Boolean = false
)

/** The payment referral a Premium tab CTA sends to the payment screens. */
interface IGetPremiumBottomNavPaymentReferral {
    operator fun invoke(requestDTO: RequestDTO): String
}

/** Builds the referral from its parts, e.g. "premium_bottom_nav_lapsed_renew" (with "_vip", "_deeplink", "_discount"). */
class GetPremiumBottomNavPaymentReferral @Inject constructor() : IGetPremiumBottomNavPaymentReferral {
    override fun invoke(requestDTO: RequestDTO): String = buildString {
        append("premium_bottom_nav_")
        append((requestDTO.userType ?: UserType.FREE).name.lowercase())
        if (requestDTO.membershipType == MembershipType.VIP) append("_vip")
        append("_").append(requestDTO.ctaEvent.name.lowercase())
        if (requestDTO.isFromDeeplink) append("_deeplink")
        if (requestDTO.shouldApplyDiscount) append("_discount")
    }
}
