package purchase

import android.content.Context
import android.content.Intent
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.ZalvaraCareData
import com.zalvara.android.data.network.soa_api.payment.Premium_memberships
import com.zalvara.android.ui.payment.pp2_modes.PaymentModesActivity

/**
 * Buying a plan with the add-ons offered: the payment modes with the plan's codes and price, the
 * add-ons' amounts, and the care plan chosen when [isCareDefault] (the plans' default).
 */
class PlanPurchaseFlow(
    private val context: Context,
    private val layerColor: String,
    private val isCareDefault: Boolean,
    private val purchaseConfig: String?,
    private val source: String?
) {
    fun startPurchase(membership: Premium_memberships, currency: String, addOns: ZalvaraCareData) {
        context.startActivity(Intent(context, PaymentModesActivity::class.java)
            .putExtra("productcode", membership.product_code)
            .putExtra("discountcode", membership.discount_code)
            .putExtra("totalAmount", membership.price)
            .putExtra("currency", currency)
            .putExtra("source", source)
            .putExtra("layer_color", layerColor)
            .putExtra("isBoosterSelected", false)
            .putExtra("boosterAmount", addOns.profile_booster?.amount?.toString())
            .putExtra("isZalvaraCareSelected", isCareDefault && addOns.zalvara_care != null)
            .putExtra("zalvaraCareAmount", addOns.zalvara_care?.amount?.toString()))
    }
}
