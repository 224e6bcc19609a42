package profiledetail

import app.chat.block.ProfileDetailState

/**
 * Profile page event: open the membership plans with [planDetails] as extras. [isDirectRequst]
 * marks an upgrade asked for from the page itself, which also sends a payment referral for
 * [pageIdentitySource].
 */
data class OpenPaymentPlans(
    val planDetails: Map<String, String>?,
    val isDirectRequst: Boolean = false,
    val pageIdentitySource: String? = null
) : ProfileDetailState()
