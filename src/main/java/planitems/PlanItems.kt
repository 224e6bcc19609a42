package planitems

import com.zalvara.android.data.network.soa_api.payment.PaymentPlansDataModel
import com.zalvara.android.data.network.soa_api.payment.Premium_memberships
import com.zalvara.android.data.network.zend_api.payment_new.models.FaqDataModel
import items.ListItem

/** The plans screen's rows, in the order it lists them. */
data class PaymentPlansHeader(val plans: PaymentPlansDataModel) : ListItem

/** The header of a pay-to-stay offer, with its stored [headerText]. */
data class PaymentOfferHeader(val plans: PaymentPlansDataModel, val headerText: String?) : ListItem

data class PaymentSummaryPlans(
    val memberships: List<Premium_memberships>,
    val currency: String,
    val layerColor: String,
    val isZalvaraCareDefault: Boolean,
    val refundTooltip: String?,
    val discountType: String
) : ListItem

/** The personalised plans, with the purchase flow's options. */
data class SelectPlansData(
    val memberships: List<Premium_memberships>,
    val currencyType: String,
    val layerColor: String,
    val isZalvaraCareDefault: Boolean,
    val refundTooltip: String?,
    val purchaseFlag: Boolean? = null,
    val purchaseConfig: String? = null
) : ListItem

data class FaqItems(val faqs: List<FaqDataModel>) : ListItem

/** The "need help" row: the payment support's number. */
class HelpItem : ListItem
