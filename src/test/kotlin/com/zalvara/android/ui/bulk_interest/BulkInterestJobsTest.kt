package com.zalvara.android.ui.bulk_interest

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.telishaadi.android.R
import com.zalvara.android.Host
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.ExperimentInfo
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.match_pool_screens_soa.ui.components.RensaToScreensActivity
import com.zalvara.android.data.preference.PremiumMessageProvider
import com.zalvara.android.ui.bulk_interest.ui.listing.ConfirmConnectsBottomSheet
import com.zalvara.android.ui.bulk_interest.ui.listing.relationship.PremiumConfirmationDialog
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.matches.upgrade_to_premium.NewEvriNor3
import com.zalvara.android.ui.on_boarding.OnBoardingActivity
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
import standin.str
import java.io.File
import java.time.Duration

/**
 * The bulk interest onboarding, started as OnboardingNavigator starts its host after
 * registration or on a daily trigger: the onboarding picks as cards, a connect on a card, then
 * "Connect all", which a free member confirms in the sheet and a premium member in the
 * confirmation dialog.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class BulkInterestJobsTest {
    private val backend = Host.start()
    private val app = RuntimeEnvironment.getApplication()
    private val picks get() = backend.state.profiles.take(3)

    @After fun stop() = backend.stop()

    /**
     * The onboarding host with three picks, settled, as [start] opens it (by default the intent
     * OnboardingNavigator sends for [trigger]); the member free unless [premium].
     */
    private fun openOnboarding(trigger: String, premium: Boolean = false, start: () -> Intent = {
        Intent(app, OnBoardingActivity::class.java)
            .putExtra("IS_STOPPAGE", false).putExtra("IS_POSTlOGIN", false).putExtra(OnBoardingActivity.EXTRA_TRIGGER_TYPE, trigger)
    }, block: (OnBoardingActivity) -> Unit) {
        picks.forEach { it.listings += "onboarding" }
        backend.state.member.premium = premium
        Host.signIn(backend)
        val intent = start()
        Robolectric.buildActivity(OnBoardingActivity::class.java, intent).setup().use { controller ->
            repeat(10) { if (picks.any { it.name !in Host.textsOf(controller.get().window.decorView) }) Host.settle(1000) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // "Connect all" shows 500 ms after the list
            block(controller.get())
        }
    }

    private fun connectAll(activity: OnBoardingActivity) = activity.findViewById<Button>(R.id.btn_conect_all)

    /** Lets the sheet's and the button's animations run to their end. */
    private fun animate() {
        repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); Host.settle(300) }
    }

    /** Registration's partner preferences saved (bucket B): the onboarding check opens the host. */
    private fun afterRegistration(): Intent {
        AppPreferenceHelper.getInstance(app).experimentInfo = ExperimentInfo(experimentRegSplitAB = "B")
        val preferences = Robolectric.buildActivity(RensaToScreensActivity::class.java, Intent(app, RensaToScreensActivity::class.java)
            .putExtra("SCREENNAME", "PARTNERPREFERENCES").putExtra("isRegFlow", true)).setup().get()
        repeat(6) { if (Host.textsOf(preferences.findViewById(R.id.recycler_view)).isEmpty()) Host.settle(1000) }
        Host.tap(preferences.findViewById<Button>(R.id.bottom_button))
        repeat(10) { if (shadowOf(preferences).peekNextStartedActivity() == null) Host.settle(1000) }
        return shadowOf(preferences).nextStartedActivity
    }

    // H8, free member after registration: the picks show as cards; a card's Connect connects that
    // member; "Connect all" asks in the sheet, sends the connects in one request and pitches premium.
    @Test
    fun freeMemberConnectsAndConfirmsInTheSheet() {
        openOnboarding("reg", start = ::afterRegistration) { activity ->
            assertEquals("reg", backend.callsTo("/api/searches/onboarding/ZLV1001/").last().query["triggerType"])
            val texts = Host.textsOf(activity.window.decorView)
            picks.forEach { p -> assertTrue("${p.name} is listed", texts.contains(p.name)) }
            assertTrue("no card reads null", texts.none { "null" in it })
            screenshot(activity.window.decorView, "bulk_interest_listing")

            val connect = Host.viewsOf(activity.window.decorView, TextView::class.java).first { it.id == R.id.cta_text }
            Host.tap(connect)
            Host.settle(2000)
            assertEquals("connect", backend.callsTo("/api/profiles/ZLV1001/actions").single().body.str("action"))

            Host.tap(connectAll(activity))
            Host.settle(1000)
            val sheet = activity.supportFragmentManager.fragments.filterIsInstance<ConfirmConnectsBottomSheet>().single()
            Host.tap(sheet.requireDialog().findViewById<View>(R.id.confirm_connects))
            animate()
            val request = backend.callsTo("/api/profiles/ZLV1001/requests/multiple").single().body
            assertEquals(listOf(picks[0].id), request!!.asJsonObject["data"].asJsonObject["ids"].asJsonArray.map { it.asString })
            assertTrue("every pick is connected", picks.all { it.contactStatus == "member_contacted_today" })
            assertTrue(activity.supportFragmentManager.fragments.any { it is NewEvriNor3 })
            assertTrue(backend.state.onboardingShown.contains("ZLV1001"))
        }
    }

    // The sheet's Cancel sends nothing and pitches nothing.
    @Test
    fun cancelledSheetSendsNoConnects() {
        openOnboarding("reg") { activity ->
            Host.tap(connectAll(activity))
            Host.settle(1000)
            val sheet = activity.supportFragmentManager.fragments.filterIsInstance<ConfirmConnectsBottomSheet>().single()
            Host.tap(sheet.requireDialog().findViewById<View>(R.id.confirm_card))
            Host.settle(1000)
            assertTrue(backend.callsTo("/api/profiles/ZLV1001/requests/multiple").isEmpty())
            assertTrue(activity.supportFragmentManager.fragments.none { it is NewEvriNor3 })
        }
    }

    // The premium gate, on the daily trigger: a premium member confirms in the dialog, whose
    // connects carry the canned connect message; the button then leads to today's matches (home).
    @Test
    fun premiumMemberConfirmsInTheDialog() {
        openOnboarding("dailyTrigger", premium = true) { activity ->
            assertEquals("dailyTrigger", backend.callsTo("/api/searches/onboarding/ZLV1001/").last().query["triggerType"])
            Host.tap(connectAll(activity))
            Host.settle(1500)
            assertTrue(activity.supportFragmentManager.fragments.none { it is ConfirmConnectsBottomSheet })
            val dialog = activity.supportFragmentManager.fragments.filterIsInstance<PremiumConfirmationDialog>().single()
            Host.tap(dialog.requireDialog().findViewById<View>(R.id.btn_confirm_connect))
            Host.settle(1500)
            animate()
            val message = PremiumMessageProvider(PreferenceUtil.getInstance(app)).provideConnectMessage()
            assertEquals(message, backend.callsTo("/api/profiles/ZLV1001/requests/multiple").single().body!!.asJsonObject["message"].str("text"))
            assertEquals(app.getString(R.string.go_to_todays_matches), connectAll(activity).text.toString())
            Host.tap(connectAll(activity))
            assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        }
    }

    private fun screenshot(root: View, name: String) {
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screenshots/$name.png").apply { parentFile!!.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
