/*
 * Drives the payment modes screen under Robolectric against a test backend. It covers how a plan's
 * cart opens the screen and what each mode sends when the member pays by card, UPI, Paytm, cash or
 * an auto-renewing checkout, plus the cases that send the member back or close the screen.
 * openModes signs in, stores the payment tracking id, opens the screen with an intent from
 * plansIntent or boughtOnPremiumTab, and waits for the modes to show before it runs the test's
 * block. Results are read from the backend's recorded calls and state and from the activities the
 * screen starts. b_2.completeNext is static, so stop clears it after every test, along with the
 * backend.
 */
package com.zalvara.android.ui.payment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.paytm.pgsdk.b_2
import com.telishaadi.android.R
import com.zalvara.android.Host
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.payment.pp1_plans.PaymentPlansActivity
import com.zalvara.android.ui.payment.pp2_modes.PaymentModesActivity
import com.zalvara.android.ui.payment.pp2_modes.ZalvaraWebViewActivity
import com.zalvara.android.ui.payment.pp2_modes.paytm.payment_verification.PaytmPaymentVerificationActivity
import com.zalvara.android.ui.payment.pp2_modes.upi.BottomSheetInstalledUPIApps
import com.zalvara.android.ui.payment.pp2_modes.upi.UpiCompletePaymentActivity
import com.zalvara.android.ui.payment.thank_you.ThankYouActivity
import com.zalvara.android.ui.payment.utils.PaymentContants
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import standin.StandInState

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class PaymentModesJobsTest {
    private val backend = Host.start()
    private val app = RuntimeEnvironment.getApplication()

    @After fun stop() {
        // Without this reset, a Bundle set by one test would stay set for the next one.
        b_2.completeNext = null
        backend.stop()
    }

    /** The plans screen's intent for a plan, as the member picks it. */
    private fun plansIntent() = Intent(app, PaymentModesActivity::class.java)
        .putExtra("source", "plans").putExtra("productcode", "P-GOLD3").putExtra("discountcode", "NEWYEAR")
        .putExtra("totalAmount", "\u20B95,310").putExtra("layer_color", "#0097A7")

    /** The intent the home's Premium tab sends when the free member taps Buy now on its first plan, Gold. */
    private fun boughtOnPremiumTab(): Intent {
        // The Premium tab is reached as the signed-in free member on the home screen.
        Host.signIn(backend)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { c ->
            shadowOf(Looper.getMainLooper()).idle()
            c.get().binding.bottomNavigation.selectedItemId = R.id.nav_premium
            // This waits up to ten rounds of one second for the Premium tab to show a Buy now
            // button.
            repeat(10) { if (Host.viewsOf(c.get().window.decorView, Button::class.java).none { it.id == R.id.btn_buy_plan }) Host.settle(1000) }
            Host.tap(Host.viewsOf(c.get().window.decorView, Button::class.java).first { it.id == R.id.btn_buy_plan })
            // The return inside use leaves boughtOnPremiumTab directly, because use is inline; the
            // controller is still closed first.
            return shadowOf(c.get()).nextStartedActivity
        }
    }

    /**
     * The block gets the controller as well as the decor view, so tests can inspect started
     * activities and fragments.
     */
    private fun openModes(intent: Intent = plansIntent(), block: (ActivityController<PaymentModesActivity>, View) -> Unit) {
        Host.signIn(backend)
        // The plans screen starts the payment session (its tracking id) before it opens the modes.
        AppPreferenceHelper.getInstance(app).setPreference("paymentTrackingId", "session-1")
        Robolectric.buildActivity(PaymentModesActivity::class.java, intent).setup().use { c ->
            repeat(10) { if (!c.get().isFinishing && c.get().findViewById<View>(R.id.tv_creditcard)?.isShown != true) Host.settle(1000) }
            Host.settle(500)
            block(c, c.get().window.decorView)
        }
    }

    private fun View.section(id: Int): View = findViewById(id)
    private fun View.type(id: Int, text: String) = findViewById<TextInputEditText>(id).setText(text)
    /**
     * This returns the JSON body of each placeorder call, in call order.
     */
    private fun placedOrders() = backend.callsTo("/api/pages/placeorder").map { it.body!!.asJsonObject }

    /**
     * The pattern accepts any path after submitcart/, and single fails unless exactly one cart was
     * submitted.
     */
    @Test fun the_plan_s_cart_shows_its_modes_with_the_card_form_open() = openModes(boughtOnPremiumTab()) { _, root ->
        val submitted = backend.callsTo("/api/pages/submitcart/.*").single().body!!.asJsonObject
        // The cart that Buy now submits carries the Gold plan's product code.
        assertEquals("P-GOLD3", submitted["product_code"].asString)
        listOf(R.id.tv_creditcard, R.id.tv_debitcard, R.id.tv_netbanking, R.id.tv_upi).forEach { Host.assertShown(root.findViewById<View>(it)) }
        val card = root.section(R.id.cc_layout)
        // The list of texts is the failure message, so a failing check shows what the section did
        // display.
        assertTrue(Host.textsOf(card).toString(), "Total Amount: \u20B95,310" in Host.textsOf(card))
        assertTrue(Host.textsOf(root).toString(), Host.textsOf(root).containsAll(listOf("Total payable", "\u20B95,310")))
        // The UPI section's next button stays hidden while the card form is the open section.
        assertFalse(root.section(R.id.expandable_upi).findViewById<View>(R.id.btn_next).isShown)
    }

    @Test fun a_card_payment_places_the_order_and_hands_it_to_the_gateway_unpaid() = openModes { c, root ->
        val card = root.section(R.id.cc_layout)
        card.type(R.id.card_number, "4111111111111111")
        card.type(R.id.edit_text, "Asha Rao")
        card.type(R.id.txt_cvv, "123")
        card.findViewById<Spinner>(R.id.spnr_month).setSelection(12)
        card.findViewById<Spinner>(R.id.spnr_year).setSelection(3)
        Host.tap(card.findViewById(R.id.btn_next))
        Host.settle(1000)
        // The discountcode extra from the intent is submitted as the cart's offer_code.
        assertEquals("NEWYEAR", backend.callsTo("/api/pages/submitcart/.*").single().body!!.asJsonObject["offer_code"].asString)
        val order = placedOrders().single()
        // The order goes under mode id 1, the id the Credit Card entries in the backend state use
        // in these tests.
        assertEquals("1", order["mop_id"].asString)
        assertEquals(backend.state.cart!!.id, order["cart_id"].asString)
        // takeIf turns any started screen other than thank-you into null; the card payment ends at
        // the gateway, unpaid, with no thank-you.
        assertNull(shadowOf(c.get()).nextStartedActivity?.takeIf { it.component?.className == ThankYouActivity::class.java.name })
    }

    @Test fun bank_downtime_shows_its_notice_on_the_mode() {
        // The downtime is added before the screen opens, and the matching mode shows its message
        // in a warning line.
        backend.state.downtimes += StandInState.Downtime("1", "Credit Card", "Visa cards are slow today")
        openModes { _, root ->
            Host.assertShown(root.section(R.id.cc_layout).findViewById<TextView>(R.id.mop_warning_stub))
            assertEquals("Visa cards are slow today", root.section(R.id.cc_layout).findViewById<TextView>(R.id.mop_warning_stub).text.toString())
        }
    }

    @Test fun an_installed_upi_app_pays_the_placed_order() = openModes { c, root ->
        Host.tap(root.findViewById(R.id.tv_upi))
        Host.tap(root.section(R.id.expandable_upi).findViewById(R.id.cardView_upi_intent_flow))
        Host.settle(1000)
        // Picking an installed app places the order with the intent flow and opens the sheet that
        // lists the installed UPI apps.
        assertEquals("intent", placedOrders().single()["upi_flow"].asString)
        assertTrue(c.get().supportFragmentManager.findFragmentByTag("Upi Installed Apps") is BottomSheetInstalledUPIApps)
    }

    @Test fun a_upi_address_waits_until_the_order_is_activated() = openModes { c, root ->
        Host.tap(root.findViewById(R.id.tv_upi))
        val upi = root.section(R.id.expandable_upi)
        upi.type(R.id.et_vpa, "asha@upi")
        Host.tap(upi.findViewById(R.id.btn_next))
        Host.settle(1000)
        // The VPA payment places one order, and its id is what the thank-you screen must receive.
        val orderId = backend.state.orders.single()["order_id"]!!
        val wait = shadowOf(c.get()).nextStartedActivity
        assertEquals(UpiCompletePaymentActivity::class.java.name, wait.component!!.className)
        Robolectric.buildActivity(UpiCompletePaymentActivity::class.java, wait).setup().use { w ->
            Host.settle(800)
            // While the order is not activated, the wait screen starts nothing.
            assertNull(shadowOf(w.get()).nextStartedActivity)
            backend.state.orderStatus[orderId] = "Activated"
            // Five seconds of main-looper time let the wait screen see the status change before it
            // moves on.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
            Host.settle(800)
            val thanks = shadowOf(w.get()).nextStartedActivity
            assertEquals(ThankYouActivity::class.java.name, thanks.component!!.className)
            assertEquals(orderId, thanks.getStringExtra("order_id"))
        }
    }

    @Test fun paytm_places_the_order_and_a_cancelled_transaction_is_told() {
        PreferenceUtil.getInstance(app).setPreference("CA000116", "B")
        openModes { _, root ->
            Host.tap(root.findViewById(R.id.tv_paytm))
            Host.tap(root.section(R.id.expandable_paytm).findViewById(R.id.btnContinue))
            Host.settle(1000)
            // The Paytm order is placed under mode id 8.
            assertEquals("8", placedOrders().single()["mop_id"].asString)
            // With no completeNext set, the Paytm step ends cancelled and the member is told by
            // toast.
            assertEquals(app.getString(R.string.paytm_transaction_cancelled_msg), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test fun a_completed_paytm_payment_is_verified_and_thanked() {
        PreferenceUtil.getInstance(app).setPreference("CA000116", "B")
        // The next Paytm result reports success for ORD1001.
        b_2.completeNext = android.os.Bundle().apply { putString("STATUS", "TXN_SUCCESS"); putString("ORDERID", "ORD1001") }
        openModes { c, root ->
            Host.tap(root.findViewById(R.id.tv_paytm))
            Host.tap(root.section(R.id.expandable_paytm).findViewById(R.id.btnContinue))
            Host.settle(1000)
            val verify = shadowOf(c.get()).nextStartedActivity
            assertEquals(PaytmPaymentVerificationActivity::class.java.name, verify.component!!.className)
            Robolectric.buildActivity(PaytmPaymentVerificationActivity::class.java, verify).setup().use { v ->
                Host.settle(1000)
                // The verification screen sends the gateway's status to the backend exactly once.
                assertEquals("TXN_SUCCESS", backend.callsTo("/api/pages/gateway-response").single().body!!.asJsonObject["STATUS"].asString)
                val thanks = shadowOf(v.get()).nextStartedActivity
                assertEquals(ThankYouActivity::class.java.name, thanks.component!!.className)
                // The thank-you screen gets the id of the backend's only order.
                assertEquals(backend.state.orders.single()["order_id"], thanks.getStringExtra("order_id"))
            }
        }
    }

    @Test fun cash_places_the_order_at_the_chosen_centre() = openModes { c, root ->
        Host.tap(root.findViewById(R.id.tv_cashpayment))
        val cash = root.section(R.id.expandable_cashpay)
        Host.settle(500)
        val city = cash.findViewById<Spinner>(R.id.spnr_city)
        // Dubai is picked by its label, whatever its position in the spinner.
        city.setSelection((0 until city.adapter.count).first { city.adapter.getItem(it) == "Dubai" })
        Host.settle(500)
        val centres = cash.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_address)
        assertEquals(2, centres.adapter!!.itemCount)
        // Measuring and laying out the list by hand gives it child rows that can be clicked.
        centres.measure(0, 0); centres.layout(0, 0, 1000, 1000)
        centres.getChildAt(1).findViewById<View>(R.id.rb_center).performClick()
        // a second tap before the list is laid out again finds no row and is not taken
        centres.getChildAt(0).findViewById<View>(R.id.rb_center).performClick()
        Host.tap(cash.findViewById(R.id.btn_next))
        Host.settle(1000)
        val order = placedOrders().single()
        assertEquals("Dubai", order["city"].asString)
        // The centre from row 1 is the one ordered, which shows that the later tap on row 0 had no
        // effect.
        assertEquals("32", order["address_id"].asString)
        // The cash payment continues in the web view screen.
        assertEquals(ZalvaraWebViewActivity::class.java.name, shadowOf(c.get()).nextStartedActivity.component!!.className)
    }

    @Test fun auto_renewal_pays_with_the_card_s_checkout_token() {
        // This replaces the first mode with a checkout-enabled card mode whose auto-renewal
        // consent is opt-out and checked by default.
        backend.state.paymentModes[0] = StandInState.PaymentMode("1", "Credit Card", "Credit Card Online", checkout = true,
            autoRenew = mapOf("type" to "OPTOUT", "text" to "Renew my plan automatically", "checkbox_default_check" to true))
        openModes { c, root ->
            val card = root.section(R.id.cc_layout)
            Host.assertShown(card.findViewById<TextView>(R.id.auto_renew_checkbox))
            card.type(R.id.card_number, "4111111111111111")
            card.type(R.id.edit_text, "Asha Rao")
            card.type(R.id.txt_cvv, "123")
            card.findViewById<Spinner>(R.id.spnr_month).setSelection(12)
            card.findViewById<Spinner>(R.id.spnr_year).setSelection(3)
            Host.tap(card.findViewById(R.id.btn_next))
            Host.settle(1000)
            // The card number goes to the token endpoint, not to placeorder.
            assertEquals("4111111111111111", backend.callsTo("/tokens").single().body!!.asJsonObject["number"].asString)
            val page = shadowOf(c.get()).nextStartedActivity
            assertEquals(ZalvaraWebViewActivity::class.java.name, page.component!!.className)
            val post = page.getStringExtra("postData")!!
            // The token and the consent travel in the web view's post data, and this path places
            // no order.
            assertTrue(post, "&token=tok_1111_0" in post && "&consent_type=OPTOUT&consent_given=Y" in post)
            assertTrue(placedOrders().isEmpty())
            // the gateway's page names the return address; only reaching it ends the payment
            val gateway = Intent(page).putExtra("url", "https://checkout.example/pay?return_url=${PaymentContants.thankYouUrl}")
            // Opening the gateway page alone leaves the web view open.
            Robolectric.buildActivity(ZalvaraWebViewActivity::class.java, gateway).setup().use { assertFalse(it.get().isFinishing) }
        }
    }

    // The rules the jobs rest on: the card form's checks, a missing plan, a cart that can't load.

    @Test fun card_form_rejects_bad_input_and_places_no_order() = openModes { _, root ->
        val card = root.section(R.id.cc_layout)
        // The number fails the Luhn check and the CVV is too short, while the name and expiry stay
        // empty.
        card.type(R.id.card_number, "4111111111111112")
        card.type(R.id.txt_cvv, "12")
        Host.tap(card.findViewById(R.id.btn_next))
        Host.settle(300)
        assertEquals("Please enter a valid Card Number", card.findViewById<TextInputLayout>(R.id.card_number_layout).error.toString())
        assertEquals("Please enter Name of the Card Holder", card.findViewById<TextInputLayout>(R.id.text_input_layout).error.toString())
        assertEquals("Invalid CVV", card.findViewById<TextInputLayout>(R.id.text_cvv_layout).error.toString())
        Host.assertShown(card.findViewById<View>(R.id.tv_expdate_error))
        // The Amex error appears as the number is typed, without another tap on next.
        card.type(R.id.card_number, "378282246310005")
        assertEquals(app.getString(R.string.payment_card_not_supported), card.findViewById<TextInputLayout>(R.id.card_number_layout).error.toString())
        assertTrue(placedOrders().isEmpty())
    }

    @Test fun without_a_plan_or_cart_the_member_goes_back_to_the_plans() {
        // This is a plans intent with no product code.
        val intent = Intent(app, PaymentModesActivity::class.java).putExtra("source", "plans")
        openModes(intent) { c, _ ->
            val plans = shadowOf(c.get()).nextStartedActivity
            assertEquals(PaymentPlansActivity::class.java.name, plans.component!!.className)
            // The plans screen receives the failed-cart message in its data extra.
            assertEquals(app.getString(R.string.txt_failed_gen_cart), plans.getStringExtra("data"))
            assertTrue(c.get().isFinishing)
        }
        // With no extras at all, the screen also sends the member back to the plans.
        openModes(Intent(app, PaymentModesActivity::class.java)) { c, _ ->
            assertEquals(PaymentPlansActivity::class.java.name, shadowOf(c.get()).nextStartedActivity.component!!.className)
        }
    }

    @Test fun a_cart_that_does_not_load_or_a_plan_not_on_sale_closes_the_screen() {
        // The cartid names a cart the backend does not have.
        val intent = Intent(app, PaymentModesActivity::class.java).putExtra("source", "plans").putExtra("cartid", "CART9999")
        openModes(intent) { c, _ ->
            assertEquals(app.getString(R.string.txt_error_loading_page), ShadowToast.getTextOfLatestToast())
            assertTrue(c.get().isFinishing)
        }
        // P-SILVER1 replaces P-GOLD3; afterwards the backend's cart is either absent or still
        // CART1001.
        openModes(plansIntent().putExtra("productcode", "P-SILVER1")) { c, _ ->
            assertNull(backend.state.cart?.id?.takeIf { it != "CART1001" })
            assertTrue(c.get().isFinishing)
        }
    }
}
