/*
 * Drives the EMI payment path under Robolectric against a test backend: loading a member's EMI
 * banks through the app's view model, listing a bank's plans, filling the card form, placing the
 * order and handing the card to the HyperServices gateway. The helpers chain in order: fetchEmi
 * signs in and loads the EMI details, plansIntent turns them into the plans screen's intent,
 * openPlans and pickPlan open that screen and take a plan's card-details intent, and
 * cardDetailsIntent runs all of them and then stores the cart id. HyperServices.completePayments
 * and HyperServices.requests are static, so stop resets both after every test, along with the
 * backend.
 */
package com.zalvara.android.ui.payment

import android.app.Activity
import android.content.Intent
import android.os.Looper
import java.time.Duration
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.chat.di.Injector
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.telishaadi.android.R
import com.zalvara.android.Host
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.CartDetails
import com.zalvara.android.data.payment.Banks
import com.zalvara.android.data.payment.ShowBankModel
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.payment.pp2_modes.new_emi.emi_card_details.CardDetailsActivity
import com.zalvara.android.ui.payment.pp2_modes.new_emi.emi_plans.EmiPlansActivity
import com.zalvara.android.ui.payment.thank_you.ThankYouActivity
import emi.EmiState
import emi.EmiViewModelImpl
import `in`.dortarix.services.HyperServices
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class EmiJobsTest {
    /**
     * JUnit builds a new instance for every test method, so each test gets its own backend, whose
     * state the tests read and change directly.
     */
    private val backend = Host.start()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Its id and price match what the tests expect elsewhere: CART1001 is the cart id stored in
     * preferences and checked on the placed order, and 4500 is the totalPayableAmount sent to the
     * plans screen.
     */
    private val cart = CartDetails(id = "CART1001", product_code = "P-GOLD3", product_name = "Gold", duration = "3",
        price = "4500", currency = "INR", display_currency = "INR")

    @After fun stop() {
        // The gateway switches are static and outlive the test instance; without this reset, a
        // test that completes payments or records requests would change the outcome of the next
        // one.
        HyperServices.completePayments = false
        HyperServices.requests.clear()
        backend.stop()
    }

    /**
     * The EMI section's view model (from the app's own factory, as the payment modes' EMI section
     * gets it) after fetching the member's EMI details.
     */
    private fun fetchEmi(block: (EmiViewModelImpl, List<EmiState>) -> Unit) {
        Host.signIn(backend)
        // The activity is built only as an injection target and is never launched; its injected
        // viewModelFactory is reused so that EmiViewModelImpl gets the dependencies the app gives
        // it.
        val factory = EmiPlansActivity().also { Injector.getInjector().inject(it) }.viewModelFactory
        // A bare activity serves as lifecycle owner and view model store; use closes the
        // controller after block returns, so block has to do all its work inside.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().use { c ->
            val viewModel = ViewModelProvider(c.get(), factory).get(EmiViewModelImpl::class.java)
            val states = mutableListOf<EmiState>()
            // Every state is kept in emission order, which lets tests check the first state (the
            // loader) as well as the last one.
            viewModel.getState().observe(c.get()) { states += it }
            viewModel.fetchEmiDetails()
            // Up to ten rounds of Host.settle(500) run while none of the three final states has
            // arrived; after ten rounds block runs anyway with whatever states were collected.
            repeat(10) { if (states.none { it is EmiState.fetchEmiDetailsSuccess || it is EmiState.fetchEmiDetailsUndefinedError || it is EmiState.fetchEmiDetailsError }) Host.settle(500) }
            Host.settle(300)
            block(viewModel, states)
        }
    }

    /** The intent the payment modes' EMI section sends for [bank], with the add-ons picked. */
    private fun plansIntent(bank: String, booster: Boolean = false, care: Boolean = false): Intent {
        // The variable is assigned inside the callback, which fetchEmi runs before it returns, so
        // the variable is set by the time it is returned.
        lateinit var intent: Intent
        fetchEmi { viewModel, _ ->
            viewModel.selectBank(bank)
            // selectBank, called just above, has to run before getSelectedBank fills the
            // selectedBank extra; both add-on amounts are always sent, and only the two flags
            // decide whether they count.
            intent = Intent(app, EmiPlansActivity::class.java)
                .putExtra("mopid", "12").putExtra("mode", "emi")
                .putExtra("isZalvaraCare", care).putExtra("isBooster", booster)
                .putExtra("boosterAmount", "499").putExtra("zalvaraCareAmount", "999")
                .putExtra("totalPayableAmount", "4500").putExtra("cartDetails", cart)
                .putExtra("selectedBank", viewModel.getSelectedBank())
                .putExtra("emiDetailsModels", viewModel.getEmiDetails())
        }
        return intent
    }

    private fun openPlans(intent: Intent, block: (EmiPlansActivity, RecyclerView) -> Unit) =
        Robolectric.buildActivity(EmiPlansActivity::class.java, intent).setup().use { c ->
            Host.settle(300)
            // The block's result becomes the helper's result, which lets a test be written as one
            // expression over the open plans screen.
            block(c.get(), c.get().findViewById(R.id.recycler_view))
        }

    /** Opens row [row] of the plans and taps its card-details button: the intent it sends. */
    private fun pickPlan(screen: EmiPlansActivity, list: RecyclerView, row: Int): Intent {
        // The row is tapped first, and the main looper is then given 300 ms before the row is
        // looked up again and its card-details button is tapped.
        Host.tap(list.getChildAt(row))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        Host.tap(list.getChildAt(row).findViewById<Button>(R.id.btn_card_details))
        // The card details must be started for a result with request code 222; a plain start or
        // any other code fails here.
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(222, started.requestCode)
        return started.intent
    }

    private fun cardDetailsIntent(): Intent {
        lateinit var intent: Intent
        // This takes the first row of HDFC Bank's plans, which the first test shows is the 3-month
        // tenure.
        openPlans(plansIntent("HDFC Bank")) { screen, list -> intent = pickPlan(screen, list, 0) }
        // The cart id is stored after the plan is picked; the placed order carries it, and the
        // refusal test swaps in CART0999 to get an expired-cart answer.
        PreferenceUtil.getInstance(app).setPreference("cartId", "CART1001")
        return intent
    }

    private fun View.type(id: Int, text: String) = findViewById<TextInputEditText>(id).setText(text)
    /**
     * This gives null when the layout shows no error.
     */
    private fun View.errorOf(id: Int) = findViewById<TextInputLayout>(id).error?.toString()

    private fun fillCard(root: View, number: String = "4111111111111111") {
        // The default is the Visa test number, so the gateway request then reports the payment
        // method as VISA.
        root.type(R.id.card_number, number)
        root.type(R.id.edit_text, "Asha Rao")
        root.findViewById<Spinner>(R.id.spnr_month).setSelection(12)
        // These are spinner positions, not values; the form test sets the year back to position 0
        // to leave the expiry without a year.
        root.findViewById<Spinner>(R.id.spnr_year).setSelection(2)
        root.type(R.id.txt_cvv, "123")
    }

    /** The thank-you screen [screen] started, if it started one. */
    private fun thankYouStarted(screen: Activity): Intent? = generateSequence { shadowOf(screen).nextStartedActivity }
        .firstOrNull { it.component?.className == ThankYouActivity::class.java.name }

    private fun pay(screen: Activity) {
        Host.tap(screen.findViewById<Button>(R.id.btnConfirmPayment))
        // The order call and the gateway hand-off get 1500 ms before the test looks at the
        // results.
        Host.settle(1500)
    }

    // The picked bank's EMI plans, each tenure's monthly amount; a plan opens the card details.
    @Test
    fun emiPlansShowThePickedBanksTenuresAndOpenTheCardDetails() = openPlans(plansIntent("HDFC Bank")) { screen, list ->
        assertEquals("EMI Plans for HDFC Bank", Host.assertShown(screen.findViewById<TextView>(R.id.tv_title)).text)
        val hdfc = backend.state.emiBanks.first { it.name == "HDFC Bank" }
        // There is one row for each rate the backend lists for HDFC Bank.
        assertEquals(hdfc.rates.size, list.adapter!!.itemCount)
        val row = Host.assertShown(list.getChildAt(0))
        // The monthly amount follows the EMI formula that perMonth below recomputes. For example,
        // at 13% over 3 months on 4500, r = 13/1200 ≈ 0.010833 and (1+r)^3 ≈ 1.032853, so
        // 4500·r·1.032853/0.032853 ≈ 1532.6, which is shown rounded and grouped as ₹1,533.
        assertTrue(Host.textsOf(row).containsAll(listOf("3 Months", "@13%", "\u20B91,533")))
        val intent = pickPlan(screen, list, 0)
        assertEquals(CardDetailsActivity::class.java.name, intent.component!!.className)
        // The chosen bank travels as a serialized Banks object and the tenure as a ShowBankModel.
        assertEquals("HDFC", (intent.getSerializableExtra("selectedBankModel") as Banks).bank_code)
        assertEquals(3, (intent.getSerializableExtra("showBankModel") as ShowBankModel).tenure)
    }

    // The card details place the EMI order, the gateway takes the card for the bank and tenure,
    // and a completed payment ends on the thank-you screen with the order id.
    @Test
    fun cardDetailsPlaceTheEmiOrderAndACompletedPaymentEndsOnThankYou() {
        // From here on the gateway reports payments as completed, which lets the flow reach the
        // thank-you screen; the next test leaves the flag off and gets a cancellation.
        val intent = cardDetailsIntent()
        HyperServices.completePayments = true
        Robolectric.buildActivity(CardDetailsActivity::class.java, intent).setup().use { c ->
            Host.assertShown(c.get().findViewById<TextView>(R.id.tv_total_emi))
            fillCard(c.get().window.decorView)
            pay(c.get())
            // single fails if the form placed no order or more than one.
            val order = backend.state.orders.single()
            assertEquals(listOf("CART1001", "HDFC Bank", "3", "emi"),
                listOf(order["cart_id"], order["emi_bank"], order["emi_tenure"], order["mode"]))
            // The card reaches the gateway in the last recorded request, whose payload names the
            // bank by its code (HDFC) rather than by the name the order carries.
            val txn = HyperServices.requests.last().getJSONObject("payload")
            assertEquals(listOf("cardTxn", "HDFC", "3", "VISA"),
                listOf(txn.getString("action"), txn.getString("emiBank"), txn.getString("emiTenure"), txn.getString("paymentMethod")))
            // The !! fails the test when no thank-you screen was started.
            val thanks = thankYouStarted(c.get())!!
            Robolectric.buildActivity(ThankYouActivity::class.java, thanks).setup().use { t ->
                assertEquals("Order ID: ORD1001", Host.assertShown(t.get().findViewById<TextView>(R.id.tv_thank_you_order)).text)
            }
        }
    }

    // The plans' amounts follow the add-ons picked: both add-ons, or the profile booster alone.
    @Test
    fun emiPlanAmountsFollowTheAddOnsPicked() {
        val hdfc = backend.state.emiBanks.first { it.name == "HDFC Bank" }
        val cartState = backend.state.cart!!
        fun perMonth(principal: Int): String {
            // The rates map is keyed by tenure in months, and getValue throws if HDFC Bank has no
            // 3-month rate. The yearly percentage divided by 1200 is the monthly rate, n is the
            // growth over 3 months, and the result principal·r·n/(n−1) is rounded to whole rupees
            // and grouped with commas, so 1533 becomes "1,533".
            val r = hdfc.rates.getValue(3) / 1200.0
            val n = Math.pow(1 + r, 3.0)
            return "\u20B9" + String.format("%,d", Math.round(principal * r * n / (n - 1)).toInt())
        }
        // The expected amount is computed from the backend cart's own price, booster price and
        // care price.
        openPlans(plansIntent("HDFC Bank", booster = true, care = true)) { _, list ->
            assertTrue(Host.textsOf(list.getChildAt(0)).contains(perMonth(cartState.price + cartState.boosterPrice + cartState.carePrice)))
        }
        // With the booster alone, the care price is left out of the principal.
        openPlans(plansIntent("HDFC Bank", booster = true)) { _, list ->
            assertTrue(Host.textsOf(list.getChildAt(0)).contains(perMonth(cartState.price + cartState.boosterPrice)))
        }
    }

    // The EMI details: banks in name order after the placeholder, which is no bank; a member
    // without a cart gets the error state and no details to hand on.
    @Test
    fun emiDetailsListBanksAfterThePlaceholderAndAnErrorAnswerLeavesNoDetails() {
        fetchEmi { viewModel, states ->
            val banks = (states.last() as EmiState.fetchEmiDetailsSuccess).listOfBanks!!
            // The placeholder comes first, then the banks sorted by name.
            assertEquals(listOf("Select your Credit Card Bank", "HDFC Bank", "ICICI Bank", "State Bank of India"), banks)
            // Selecting the placeholder counts as no bank selected.
            viewModel.selectBank(banks[0])
            assertFalse(viewModel.isBankSelected())
            viewModel.selectBank(banks[2])
            assertTrue(viewModel.isBankSelected())
        }
        // With no cart, the EMI details call gets an error answer.
        backend.state.cart = null
        fetchEmi { viewModel, states ->
            assertEquals(EmiState.fetchEmiDetailsLoader(true), states.first())
            assertTrue(states.last() is EmiState.fetchEmiDetailsUndefinedError)
            // The error answer leaves no details, so nothing could be handed on to the plans
            // screen.
            assertNull(viewModel.getEmiDetails())
        }
    }

    // The card form: every field shows its own error and nothing is ordered; an Amex card is not
    // supported; a number failing the checksum is refused; so is an expiry without a year.
    @Test
    fun cardFormRefusesEmptyFieldsAmexAndInvalidNumbers() = Robolectric.buildActivity(CardDetailsActivity::class.java, cardDetailsIntent()).setup().use { c ->
        val root = c.get().window.decorView
        // Paying with an empty form shows every field's error at once.
        pay(c.get())
        assertEquals("Please enter a valid Card Number", root.errorOf(R.id.card_number_layout))
        assertEquals("Please enter Name of the Card Holder", root.errorOf(R.id.text_input_layout))
        assertEquals("Invalid CVV", root.errorOf(R.id.text_cvv_layout))
        Host.assertShown(root.findViewById<View>(R.id.tv_expdate_error))
        // The Amex error appears as soon as the number is entered, before any payment attempt; the
        // next pay is refused.
        fillCard(root, "378282246310005")
        assertEquals(c.get().getString(R.string.payment_card_not_supported), root.errorOf(R.id.card_number_layout))
        pay(c.get())
        // This keeps the Visa prefix and length but changes the last digit, so the Luhn check
        // fails.
        fillCard(root, "4111111111111112")
        pay(c.get())
        assertEquals("Please enter a valid Card Number", root.errorOf(R.id.card_number_layout))
        fillCard(root)
        // Position 0 leaves the year unset while the rest of the card stays valid.
        root.findViewById<Spinner>(R.id.spnr_year).setSelection(0)
        pay(c.get())
        Host.assertShown(root.findViewById<View>(R.id.tv_expdate_error))
        // None of the four attempts created an order on the backend.
        assertTrue(backend.state.orders.isEmpty())
    }

    // A payment the gateway does not complete is cancelled: the order stays unpaid, the member free.
    // An expired cart is refused with the server's message and the gateway gets no card.
    @Test
    fun anIncompletePaymentIsCancelledAndARefusedOrderStartsNoPayment() {
        val intent = cardDetailsIntent()
        Robolectric.buildActivity(CardDetailsActivity::class.java, intent).setup().use { c ->
            fillCard(c.get().window.decorView)
            // completePayments is false here because stop reset it, so the gateway does not
            // complete the payment.
            pay(c.get())
            assertEquals(c.get().getString(R.string.payment_transcation_cancelled), ShadowToast.getTextOfLatestToast())
            assertNull(thankYouStarted(c.get()))
            // The order was placed before the gateway step and is left in place, unpaid.
            assertEquals(1, backend.state.orders.size)
            assertFalse(backend.state.member.premium)
        }
        // The same intent is reused with another cart id, which the backend refuses as expired.
        PreferenceUtil.getInstance(app).setPreference("cartId", "CART0999")
        // This clears the first attempt's requests, so the check below sees only the refused
        // attempt.
        HyperServices.requests.clear()
        Robolectric.buildActivity(CardDetailsActivity::class.java, intent).setup().use { c ->
            fillCard(c.get().window.decorView)
            pay(c.get())
            assertEquals("Your cart has expired. Please select a plan again.", ShadowToast.getTextOfLatestToast())
            assertTrue(HyperServices.requests.none { it.getJSONObject("payload").optString("action") == "cardInfo" })
        }
    }

    // Leaving: back from the card details returns to the plans; "change payment method" goes back
    // past the plans to the payment methods.
    @Test
    fun leavingTheCardDetailsReturnsToThePlansOrThePaymentMethods() = openPlans(plansIntent("ICICI Bank")) { screen, list ->
        PreferenceUtil.getInstance(app).setPreference("cartId", "CART1001")
        // This takes the second ICICI Bank plan; the plans screen stays open so the result can be
        // fed back to it.
        val intent = pickPlan(screen, list, 1)
        Robolectric.buildActivity(CardDetailsActivity::class.java, intent).setup().use { c ->
            c.get().onBackPressed()
            // Back sets a result that names the plans screen as the place to return to.
            assertEquals("emiPlans", shadowOf(c.get()).resultIntent.getStringExtra("backTo"))
        }
        Robolectric.buildActivity(CardDetailsActivity::class.java, intent).setup().use { c ->
            Host.tap(c.get().findViewById<TextView>(R.id.tvChangePaymentMethod))
            val result = shadowOf(c.get()).resultIntent
            assertEquals("paymentMethodsCollapsed", result.getStringExtra("backTo"))
            // The card details' result is handed to the plans screen, which finishes and passes
            // the same backTo on to its own caller.
            shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, result)
        }
        assertTrue(screen.isFinishing)
        assertEquals("paymentMethodsCollapsed", shadowOf(screen).resultIntent.getStringExtra("backTo"))
    }
}
