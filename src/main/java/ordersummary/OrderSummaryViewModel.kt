/*
 * Builds the order summary sheet's state from the screen data, and keeps the header's total in
 * step with the add-ons the member ticks. loadOrderSummary sets the plan price and benefits and
 * fills the header. It then fetches the add-ons off the main thread and merges them into the state
 * when they arrive. The plan, booster and care amounts live in three fields that each header
 * update sums, so loadOrderSummary must run before the checkbox handlers for the total to include
 * the plan. The visit log goes through sendScreenData, which emits VisitTracked only when the call
 * succeeds.
 */
package ordersummary

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.payment.ordersummary.OrderSummaryRepository
import app.premium.benefits.BenefitSummaryMapperImpl
import app.premium.benefits.RequestDTO
import benefitmodel.BenefitSummary
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.ZalvaraCareData
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.shaadicarenbooster.ZalvaraCareBstrApi
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.memberLogin
import com.zalvara.android.feature.payment.presentation.order_summary_bottom_sheet_dialog.fragment.OrderSummaryScreenData
import com.zalvara.android.feature.premium_bottom_nav.data.models.OfferDetails
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mvistore.MviStore
import ordersummaryapi.OrderSummaryApi
import javax.inject.Inject

/** What the order summary shows of the plan: its title, the renewal discount, the offer's validity. */
data class OrderSummaryDetails(
    val planTitle: String = "",
    val planSubtitle: String = "",
    val showDiscount: Boolean = false,
    val discountLabel: String = "",
    val discountValue: String = "",
    val showDurationOffer: Boolean = false,
    val durationOfferText: String = "",
    val headerOfferDetails: OfferDetails? = null
)

/**
 * amount is the bare number that onProfileBoosterChecked parses into the total; amountText is that
 * number after the currency, for display.
 */
data class ProfileBoosterData(val amount: String, val amountText: String, val headerText: String, val productCode: String)

data class ProfileBoosterUiData(val showProfileBoosterSection: Boolean = false, val profileBoosterData: ProfileBoosterData? = null)

/**
 * As with the booster, amount is parsed into the total while amountText is what is shown.
 */
data class ZalvaraCares(val amount: String, val amountText: String, val headerText: String, val tooltipText: String)

data class ZalvaraCareUiData(
    val showZalvaraCaresSection: Boolean = false,
    val zalvaraCares: ZalvaraCares? = null,
    val isZalvaraCaresSelected: Boolean = false
)

/**
 * Both add-on sections start hidden and stay so until the add-on call returns data.
 */
data class OrderSummaryState(
    val orderDetails: OrderSummaryDetails = OrderSummaryDetails(),
    val planBenefitsData: BenefitSummary? = null,
    val profileBoosterUiData: ProfileBoosterUiData = ProfileBoosterUiData(),
    val zalvaraCareUiData: ZalvaraCareUiData = ZalvaraCareUiData()
)

/** The sheet's header: the total to pay, the pay button's text, and the product paid for (the booster's when it is added). */
data class HeaderState(val totalAmount: String = "", val payButtonText: String = "", val productCode: String = "")

sealed class OrderSummaryEvent {
    object VisitTracked : OrderSummaryEvent()
}

/**
 * The order summary sheet: the plan's price (with the renewal discount when it applies), its
 * benefits, the add-ons (care, profile booster) that change the total, and the payment-page visit log.
 */
class OrderSummaryViewModel @Inject constructor(
    private val prefs: AppPreferenceHelper,
    orderSummaryApi: OrderSummaryApi,
    private val ioDispatcher: CoroutineDispatcher
) : ViewModel(), MviStore.Store<OrderSummaryState, OrderSummaryEvent> {

    /**
     * The view observes states; state is the same LiveData under a second name.
     */
    override val states = MutableLiveData(OrderSummaryState())
    override val events = MutableLiveData<OrderSummaryEvent>()
    val state get() = states
    /**
     * Holds the last product code, which onZalvaraCaresChecked carries over unchanged.
     */
    val headerState = MutableStateFlow(HeaderState())

    private val tracker = OrderSummaryRepository(prefs, orderSummaryApi)
    /**
     * Whole currency units summed by updateHeader; the booster and care amounts are 0 while
     * unticked.
     */
    private var planAmount = 0
    private var boosterAmount = 0
    private var careAmount = 0

    fun sendScreenData(screenData: OrderSummaryScreenData) {
        viewModelScope.launch {
            // A failed log call is swallowed: no event is sent and the sheet carries on.
            runCatching { tracker.trackPPVisit(screenData, "premium_bottom_nav") }
                .onSuccess { events.value = OrderSummaryEvent.VisitTracked }
        }
    }

    fun loadOrderSummary(screenData: OrderSummaryScreenData, currency: String) {
        val product = screenData.productDetails
        val amount = product?.amount ?: 0
        // The discount applies only when asked for and strictly between 0 and the full price:
        // amount 2000 with discountedAmount 1500 gives 1500, while a discountedAmount of 0 or 2000
        // keeps 2000. Without product details both are 0.
        planAmount = if (screenData.shouldApplyDiscount && product != null && product.discountedAmount in 1 until amount) product.discountedAmount else amount
        val details = screenData.details
        // showDiscount follows from planAmount: with ₹ as currency, 2000 and 1500 give the
        // subtitle ₹2000 and the discount "- ₹500"; without a discount that line is hidden.
        states.value = OrderSummaryState(
            orderDetails = OrderSummaryDetails(
                planTitle = product?.planName ?: details.planName,
                planSubtitle = "$currency$amount",
                showDiscount = planAmount < amount,
                discountLabel = "Renewal discount",
                discountValue = "- $currency${amount - planAmount}",
                headerOfferDetails = details.headerOfferDetails
            ),
            planBenefitsData = BenefitSummaryMapperImpl().map(
                RequestDTO(screenData.sourceScreenType, details.planName, details.benefits, details.isOpenedAutomatically)
            )
        )
        // The header shows the plan price at once, before any add-on is known, with the plan's
        // product code.
        updateHeader(currency, product?.productCode.orEmpty())
        viewModelScope.launch {
            // The add-on call blocks (execute), so it runs on the IO dispatcher; any exception
            // yields null and leaves both add-on sections hidden.
            val addOns = withContext(ioDispatcher) {
                runCatching {
                    ZalvaraCareBstrApi().loadZalvaraCareBstrApi(prefs.memberLogin, prefs.abcToken.orEmpty(),
                        mapOf("discount_code" to product?.discountCode.orEmpty())).execute().body()?.data
                }.getOrNull()
            }
            addOns?.let { showAddOns(it, currency) }
        }
    }

    private fun showAddOns(addOns: ZalvaraCareData, currency: String) {
        // Merges into whatever state is current when the response arrives, replacing both add-on
        // sections; an add-on missing from the response is hidden.
        val current = states.value ?: OrderSummaryState()
        states.value = current.copy(
            profileBoosterUiData = ProfileBoosterUiData(addOns.profile_booster != null, addOns.profile_booster?.let {
                ProfileBoosterData("${it.amount}", "$currency${it.amount}", it.header_text, it.product_code)
            }),
            zalvaraCareUiData = ZalvaraCareUiData(addOns.zalvara_care != null, addOns.zalvara_care?.let {
                ZalvaraCares("${it.amount}", "$currency${it.amount}", it.header_text, it.tooltip_text)
            })
        )
    }

    fun onProfileBoosterChecked(data: ProfileBoosterData, isChecked: Boolean, currency: String) {
        // Unticking drops the amount to 0, and an amount that is not a whole number counts as 0:
        // "299" adds 299 but "299.00" adds nothing.
        boosterAmount = if (isChecked) data.amount.toIntOrNull() ?: 0 else 0
        updateHeader(currency, if (isChecked) data.productCode else "")
    }

    fun onZalvaraCaresChecked(amount: String, isChecked: Boolean, currency: String) {
        careAmount = if (isChecked) amount.toIntOrNull() ?: 0 else 0
        // Records the tick in the state; nothing changes here while no state has been set.
        states.value?.let { states.value = it.copy(zalvaraCareUiData = it.zalvaraCareUiData.copy(isZalvaraCaresSelected = isChecked)) }
        updateHeader(currency, headerState.value.productCode)
    }

    private fun updateHeader(currency: String, productCode: String) {
        // Plan 1500, booster 299 and care 0 with currency ₹ give the total ₹1799 and the button
        // text "Pay ₹1799".
        val total = "$currency${planAmount + boosterAmount + careAmount}"
        headerState.value = HeaderState(total, "Pay $total", productCode)
    }
}
