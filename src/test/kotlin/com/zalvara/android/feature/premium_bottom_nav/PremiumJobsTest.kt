package com.zalvara.android.feature.premium_bottom_nav

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.telishaadi.android.R
import com.zalvara.android.Host
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.feature.payment.presentation.order_summary_bottom_sheet_dialog.fragment.OrderSummaryBottomSheetDialogFragment
import com.zalvara.android.feature.payment.presentation.ptp_screen.fragment.PTPScreenFragment
import com.zalvara.android.feature.premium_bottom_nav.presentation.about_lapse.fragment.BottomNavAboutLapsedContentFragment
import com.zalvara.android.feature.premium_bottom_nav.presentation.details_screen_container.activity.OneTouchPremiumDetailsContainerActivity
import com.zalvara.android.feature.premium_bottom_nav.presentation.lapsed.fragment.BottomNavLapsedContentFragment
import com.zalvara.android.feature.premium_bottom_nav.presentation.premium.fragment.BottomNavPremiumContentFragment
import com.zalvara.android.feature.premium_bottom_nav.presentation.premium_bottom_nav_container.fragment.PremiumBottomNavContainerFragment
import com.zalvara.android.feature.premium_bottom_nav.presentation.vip_case.BottomNavVIPContentFragment
import com.zalvara.android.model.PaymentReferralModel
import com.zalvara.android.ui.inbox.phonebook.PhoneBookFragment
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.matches.upgrade_to_premium.NewEvriNor
import com.zalvara.android.ui.payment.pp1_plans.PaymentPlansActivity
import com.zalvara.android.ui.payment.pp1_plans.b_select_plans.CMainUpgradePlansFragmentSoa
import com.zalvara.android.ui.payment.pp2_modes.PaymentModesActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.PtpOrder
import standin.contacts
import standin.plans
import java.time.Duration

/**
 * The Premium tab's jobs from where the member starts them, the home's Premium tab,
 * the phone book it opens and the upsell pitch, with the backend stand-in answering;
 * then the tab's gates by the member's standing, and its error answer.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class PremiumJobsTest {

    private val backend = Host.start()

    @After
    fun stop() = backend.stop()

    /** The home on its Premium tab, settled; [block] gets the home and the tab's screen. */
    private fun openPremiumTab(signIn: Boolean = true, block: (MainActivity, Fragment) -> Unit) {
        // Skipped only by the error test, which has already signed in and then changed the stored
        // login on purpose.
        if (signIn) Host.signIn(backend)
        // `use` closes the controller when the block ends, so every call of this helper builds and
        // tears down its own fresh home.
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            shadowOf(Looper.getMainLooper()).idle()
            // Setting the selected item goes through the bottom bar's listener, just as a tap
            // would, and that adds the Premium container fragment.
            controller.get().binding.bottomNavigation.selectedItemId = R.id.nav_premium
            // Looked up again on every call because the container can appear, or be replaced,
            // while the loop below settles.
            fun tab() = controller.get().supportFragmentManager.fragments.filterIsInstance<PremiumBottomNavContainerFragment>().singleOrNull()
            // Settles one second at a time, up to ten times, until the container has a child
            // screen or its error view is shown. Once either is true the remaining rounds do
            // nothing.
            repeat(10) { if (tab()?.childFragmentManager?.fragments.isNullOrEmpty() && tab()?.view?.findViewById<View>(R.id.view_error_state)?.isShown != true) Host.settle(1000) }
            // One more short settle, so the chosen screen finishes its own loading.
            Host.settle(500)
            // Fails here if no container, or more than one, was added.
            val tab = tab()!!
            // Passes the container itself when it holds zero children or several; the error test
            // relies on this.
            block(controller.get(), tab.childFragmentManager.fragments.singleOrNull() ?: tab)
        }
    }

    /**
     * Matches on the button's exact label and throws if no button under `root` has it.
     */
    private fun button(root: View, text: String) = Host.viewsOf(root, Button::class.java).first { it.text.toString() == text }

    @Test
    fun freeMemberGetsThePlansAndBuysOne() {
        openPremiumTab { activity, screen ->
            assertEquals(CMainUpgradePlansFragmentSoa::class.java, screen.javaClass)
            // The plans arrive after the screen shows, so this waits up to ten seconds for the
            // "Gold" text.
            repeat(10) { if ("Gold" !in Host.textsOf(screen.requireView())) Host.settle(1000) }
            val shown = Host.textsOf(screen.requireView())
            assertTrue(shown.toString(), shown.containsAll(listOf("Upgrade to Premium", "Gold", "Diamond", "3 months")))
            // Passes when the activity has no loading view at all, or has one that isn't currently
            // shown.
            assertTrue("the plans are not under the loading view", activity.findViewById<View>(R.id.loading_view) == null ||
                !activity.findViewById<View>(R.id.loading_view).isShown)
            // Taps the buy button by its id rather than its label. The intent's product code then
            // shows which plan the tap bought.
            Host.tap(Host.viewsOf(screen.requireView(), Button::class.java).first { it.id == R.id.btn_buy_plan })
            // `nextStartedActivity` removes the intent from the shadow's queue, so each intent can
            // be read only once.
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(PaymentModesActivity::class.java.name, opened.component?.className)
            assertEquals("P-GOLD3", opened.getStringExtra("productcode"))
        }
    }

    @Test
    fun premiumMemberSeesThePlanAndRequestsItsRenewal() {
        // Both values must be set before the tab opens, since the tab reads them on its first
        // load.
        backend.state.member.premium = true
        backend.state.contacts.viewedContacts += "ZLV2001"
        openPremiumTab { _, screen ->
            assertEquals(BottomNavPremiumContentFragment::class.java, screen.javaClass)
            val shown = Host.textsOf(screen.requireView())
            // "Contacts viewed: 1 of 25" counts the single id added above.
            assertTrue(shown.toString(), shown.containsAll(listOf("Asha", "Gold", "90 days left", "Contacts viewed: 1 of 25", "Contact matches directly")))
            Host.tap(button(screen.requireView(), "Request renewal"))
            Host.settle(500)
            // The renewal request is recorded under the signed-in member's id, not under the
            // viewed contact's id.
            assertEquals(listOf("ZLV1001"), backend.state.plans.renewalRequests)
            // The button's label changes once the request has been made, so the old label can't be
            // found any more.
            Host.assertShown(button(screen.requireView(), "Renewal requested"))
        }
    }

    @Test
    fun viewContactsOpensThePhoneBookOfTheContactsViewed() {
        backend.state.member.premium = true
        backend.state.contacts.viewedContacts += "ZLV2001"
        openPremiumTab { activity, screen ->
            Host.tap(button(screen.requireView(), "View contacts"))
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(OneTouchPremiumDetailsContainerActivity::class.java.name, opened.component?.className)
            // The started intent is fed into a real build of the details activity, so the extras
            // it carries decide which screen appears.
            Robolectric.buildActivity(OneTouchPremiumDetailsContainerActivity::class.java, opened).setup().use { details ->
                Host.settle(2000)
                // `single()` also checks that the details activity hosts no other fragment.
                assertTrue(details.get().supportFragmentManager.fragments.single() is PhoneBookFragment)
                val shown = Host.textsOf(details.get().window.decorView)
                assertTrue(shown.toString(), shown.containsAll(listOf("Phone book", "Arjun", "+91 98480 22001")))
            }
        }
    }

    @Test
    fun lapsedMemberSeesTheWinBackOfferCountingDownAndAllPlans() {
        // Read as milliseconds, 3 725 000 is 1 h 2 m 5 s. After the one-second idle below, the
        // seconds still start with 0, so only that digit is asserted.
        backend.state.plans.apply { lapsed = true; offerTimeLeft = 3_725_000L }
        openPremiumTab { activity, screen ->
            assertEquals(BottomNavLapsedContentFragment::class.java, screen.javaClass)
            // Moves the main looper's clock forward, so the countdown ticks at least once before
            // it is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val timer = screen.requireView().findViewById<TextView>(R.id.countdown_timer)
            assertTrue(timer.text.toString(), timer.text.startsWith("Offer expires in 01h : 02m : 0"))
            assertTrue(Host.textsOf(screen.requireView()).toString(), "Your plan has expired!\nGet back the Premium advantage" in Host.textsOf(screen.requireView()))
            Host.tap(button(screen.requireView(), "View all plans"))
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(PaymentPlansActivity::class.java.name, opened.component?.className)
            // The source extra names the entry point that opened the plans.
            assertEquals("premium_bottom_nav_lapsed_viewplans", opened.getStringExtra("source"))
        }
    }

    @Test
    fun lapsedMemberRenewsThroughTheOrderSummaryWithCare() {
        backend.state.plans.lapsed = true
        openPremiumTab { activity, screen ->
            Host.tap(button(screen.requireView(), "Renew now"))
            Host.settle(1500)
            // The summary sheet is a child of the lapsed screen, so it is looked up in that
            // screen's child fragment manager.
            val sheet = screen.childFragmentManager.fragments.filterIsInstance<OrderSummaryBottomSheetDialogFragment>().single()
            val root = sheet.requireDialog().window!!.decorView
            // The sheet's views live in its own dialog window, not in the screen's view tree.
            assertTrue(Host.textsOf(root).toString(), Host.textsOf(root).containsAll(listOf("Gold", "₹4500", "Pay ₹4500", "Add Care for Rs. 999")))
            // Opening the summary records exactly one visit, tagged with the renew source.
            assertEquals(listOf("premium_bottom_nav_lapsed_renew"), backend.state.plans.visits)
            Host.tap(root.findViewById<CheckBox>(R.id.cb_zalvara_cares))
            Host.settle(300)
            // Ticking Care adds its 999 to the plan's ₹4500, which gives ₹5499.
            assertEquals("₹5499", root.findViewById<TextView>(R.id.tv_total_amount).text.toString())
            Host.tap(root.findViewById(R.id.btn_pay_now))
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(PaymentModesActivity::class.java.name, opened.component?.className)
            assertEquals("P-GOLD3", opened.getStringExtra("productcode"))
            // The payment screen receives the Care choice and its amount as extras, next to the
            // product code.
            assertTrue(opened.getBooleanExtra("isZalvaraCareSelected", false))
            assertEquals("999", opened.getStringExtra("zalvaraCareAmount"))
        }
    }

    @Test
    fun pendingOrderIsCancelledForAReasonAndTheTabLoadsAgain() {
        // With a pending order stored, the tab shows the order screen in place of the plans.
        backend.state.plans.ptpOrder = PtpOrder(77, "Gold 3 months", "Ravi", "+91 98480 00000", "P-GOLD3", 5000, 1000, 0)
        openPremiumTab { _, screen ->
            assertEquals(PTPScreenFragment::class.java, screen.javaClass)
            val shown = Host.textsOf(screen.requireView())
            assertTrue(shown.toString(), shown.any { "an order for Gold 3 months has been placed on your behalf by Ravi" in it })
            // The expected figure fits the order's numbers: 5000 less 1000 gives Rs. 4000.
            assertTrue(shown.toString(), "Amount to pay: Rs. 4000" in shown)
            Host.tap(button(screen.requireView(), "Cancel order"))
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // Picks the second reason in the dialog's list, position 1. Its text is what the
            // cancellation record below expects.
            dialog.listView.performItemClick(null, 1, 1)
            Host.settle(1500)
            // The order id is recorded as a string, paired with the chosen reason.
            assertEquals(listOf("77" to "The price is too high"), backend.state.plans.ptpCancellations)
            // Two loads of the tab are expected: the first opening and the reload after the
            // cancellation.
            assertEquals(2, backend.callsTo("/api/premium/bottom-nav/ZLV1001").size)
        }
    }

    // The plans screen: a member with a pending order gets the order (its lines and total)
    // instead of the plans, and "Make payment" pays that order.
    @Test
    fun plansScreenShowsThePendingOrderToPay() {
        // The asserted total fits these numbers: 7200 plus 300 gives Rs. 7500.
        backend.state.plans.ptpOrder = PtpOrder(78, "Diamond", "Ravi", "+91 98480 00000", "P-DIAMOND6", 7200, 0, 300)
        Host.signIn(backend)
        val intent = Intent(RuntimeEnvironment.getApplication(), PaymentPlansActivity::class.java).putExtra("source", "app_premiumcta")
        Robolectric.buildActivity(PaymentPlansActivity::class.java, intent).setup().use { controller ->
            assertTrue(AppPreferenceHelper.getInstance(controller.get()).paymentTrackingId.isNotEmpty())
            Host.settle(2500)
            val root = controller.get().window.decorView
            val shown = Host.textsOf(root)
            // A pending order replaces the plan list on this screen too, and shows its lines and
            // total.
            assertTrue(shown.toString(), shown.containsAll(listOf("Diamond", "Rs. 7200", "Tax", "Total", "Rs. 7500")))
            Host.tap(button(root, "Make payment"))
            val opened = shadowOf(controller.get()).nextStartedActivity
            assertEquals(PaymentModesActivity::class.java.name, opened.component?.className)
            // The order id travels as a string extra, and `is_ptp` marks the payment as paying
            // that order.
            assertEquals("78", opened.getStringExtra("responseOrderid"))
            assertTrue(opened.getBooleanExtra("is_ptp", false))
        }
    }

    // The upsell pitch as the relationship bar opens it for a free member: the pitch names the match, masks
    // the contact, and "View plan" opens the plans with the pitch's source.
    @Test
    fun pitchShowsTheMatchAndOpensThePlans() {
        Host.signIn(backend)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val pitch = NewEvriNor.newInstance(PaymentReferralModel("profile", "relationship_bar", "app_premiumcta_remind", "upgrade"),
                "Arjun", "Male", "app_premiumcta_remind", null, "ZLV2001")
            // `commitNow` attaches the dialog fragment at once, so its dialog exists before the
            // settle.
            controller.get().supportFragmentManager.beginTransaction().add(pitch, "premium_pitch_dialog_2").commitNow()
            Host.settle(300)
            // The pitch draws in its own dialog window, so its texts are read from that window's
            // decor view.
            val root = pitch.dialog!!.window!!.decorView
            val shown = Host.textsOf(root)
            assertTrue(shown.toString(), shown.containsAll(listOf("Arjun", "Contact him directly\nUpgrade Now")))
            Host.tap(root.findViewById(R.id.cpb_view_plan))
            val opened = shadowOf(controller.get()).nextStartedActivity
            assertEquals(PaymentPlansActivity::class.java.name, opened.component?.className)
            assertEquals("app_premiumcta_remind", opened.getStringExtra("source"))
        }
    }

    // The member's standing picks the tab's screen: a plan ending within a week the about-to-lapse
    // one, a VIP not premium now the VIP screen; the member stays free unless made premium.
    @Test
    fun gatesTheMembershipPicksTheScreen() {
        // State carries over between the four openings, so each step's setup stacks on the one
        // before. Five days left falls within the week that selects the about-to-lapse screen.
        backend.state.member.premium = true
        backend.state.plans.daysLeft = 5
        openPremiumTab { _, screen -> assertEquals(BottomNavAboutLapsedContentFragment::class.java, screen.javaClass) }
        // With `daysLeft` still at 5, the VIP family now takes priority over the about-to-lapse
        // screen.
        backend.state.plans.planFamily = "VIP"
        openPremiumTab { _, screen -> assertEquals(BottomNavVIPContentFragment::class.java, screen.javaClass) }
        // Not premium and lapsed, but still of the VIP family: the VIP screen is still shown.
        backend.state.member.premium = false
        backend.state.plans.lapsed = true
        openPremiumTab { _, screen -> assertEquals(BottomNavVIPContentFragment::class.java, screen.javaClass) }
        // With no lapse and no premium status, only the free plans screen remains.
        backend.state.plans.lapsed = false
        openPremiumTab { _, screen -> assertEquals(CMainUpgradePlansFragmentSoa::class.java, screen.javaClass) }
    }

    // A refused answer shows the error with its retry; the retry loads the tab again.
    @Test
    fun errorAnswerShowsRetryWhichLoadsAgain() {
        backend.state.member.premium = true
        Host.signIn(backend)
        // Signing in stored the member, and that stored member is swapped next.
        val prefs = AppPreferenceHelper.getInstance(RuntimeEnvironment.getApplication())
        val member = prefs.memberInfo
        prefs.memberInfo = member.copy(memberLogin = "ZLV9999")
        // `signIn = false` keeps the helper from signing in again, which would overwrite the
        // swapped login.
        openPremiumTab(signIn = false) { _, tab ->
            assertTrue(tab is PremiumBottomNavContainerFragment)
            Host.assertShown(tab.requireView().findViewById<View>(R.id.view_error_state))
            // Restores the real member before the retry, so the reload asks for the premium
            // member's tab and succeeds.
            prefs.memberInfo = member
            Host.tap(tab.requireView().findViewById(R.id.btn_retry))
            Host.settle(1500)
            // After the retry the container holds exactly the premium screen, and the error state
            // is gone.
            assertTrue(tab.childFragmentManager.fragments.single() is BottomNavPremiumContentFragment)
        }
    }
}
