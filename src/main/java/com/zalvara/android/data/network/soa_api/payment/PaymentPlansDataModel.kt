package com.zalvara.android.data.network.soa_api.payment

/** A benefit of a plan, with its picture. */
data class MembershipBenefit(val title: String = "", val image: String? = null)

/** A plan the member can buy: its codes, price per plan and per month, and benefits. */
data class Premium_memberships(
    val product_code: String = "",
    val discount_code: String = "",
    val name: String = "",
    val product_subtext: String = "",
    val duration: String = "",
    val price: String = "",
    val pricepermonth: String = "",
    val benefits: List<MembershipBenefit> = emptyList(),
    var isSelected: Boolean = false
)

/** An offer on the plans: its discount, until when, and whether a ticker counts it down. */
data class OfferDetail(
    val discount_code: String = "",
    val discount_type: String = "",
    val valid_till: Long = 0,
    val show_ticker: Boolean = false
)

data class TopHeader(val offer_details: List<OfferDetail> = emptyList())

/**
 * The plans answer: the memberships (and personalised ones), the offer header, the plan colour
 * and picture; a member with an advisor's pending order gets isPtpApplicable with statusCode 303.
 */
data class Data(
    val isPtpApplicable: Boolean = false,
    val statusCode: Int = 200,
    val currency: String = "",
    val current_time: Long = 0,
    val premium_memberships: List<Premium_memberships>? = null,
    val personalised_memberships: List<Premium_memberships>? = null,
    val top_header: TopHeader = TopHeader(),
    var top_header_text: String? = null,
    var fgimage: String? = null,
    var layer_color: String = "",
    val imgCompareMembership: String = "",
    val isZalvaraCareDefault: Boolean = false,
    val refund_tooltip: String? = null
)

data class PaymentPlansDataModel(val data: Data)
