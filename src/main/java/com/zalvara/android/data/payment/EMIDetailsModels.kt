package com.zalvara.android.data.payment

import java.io.Serializable

/**
 * The answer of GET /api/pages/emidetails: the banks that offer EMI on the member's cart, each with
 * its plans. Handed from the payment modes to the EMI plans screen as an extra.
 */
data class EMIDetailsModels(val data: Data? = null) : Serializable {
    data class Data(val banks: List<Banks>? = null) : Serializable
}

/** A bank offering EMI: its name as shown, the code the gateway takes, and its plans. */
data class Banks(
    val bank_name: String = "",
    val bank_code: String? = null,
    val emi_options: List<Emi_options>? = null
) : Serializable

/**
 * One tenure of a bank's EMI: its rate, and the amounts for the cart alone (cart_default) and with
 * the add-ons the member picked.
 */
data class Emi_options(
    val tenure: Int = 0,
    val interest_rate: String? = null,
    val cart_default: EmiAmounts? = null,
    val profile_booster_addon: EmiAmounts? = null,
    val zalvara_care_addon: EmiAmounts? = null,
    val all_addon: EmiAmounts? = null
) : Serializable

/** The amounts of one EMI plan, in whole currency units. */
data class EmiAmounts(
    val per_month_emi: Int? = null,
    val total_emi: Int? = null,
    val principal_amount: Int? = null,
    val interest: Int? = null
) : Serializable
