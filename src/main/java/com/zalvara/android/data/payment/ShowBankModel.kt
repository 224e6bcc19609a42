package com.zalvara.android.data.payment

import java.io.Serializable

/** One row of the EMI plans list: a tenure's amounts for the member's cart and add-ons. */
data class ShowBankModel(
    val perMonthEmi: Int? = null,
    val interestRate: String? = null,
    val tenure: Int? = null,
    val totalEmi: Int? = null,
    val principleAmount: Int? = null,
    val interest: Int? = null,
    val isSixMonthEmi: Boolean = false
) : Serializable {
    /** Whether the row is open in the list (its details and the card-details button show). */
    var isExpanded: Boolean = false
}
