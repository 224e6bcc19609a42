/*
 * Tests RensaToScreensActivity as it shows partner preferences, reached through
 * openPartnerPreferences or an explicit SCREENNAME extra, and as it shows contact filters under
 * SCREENNAME CONTACTFILTER. open builds the screen and waits until its recycler shows text; texts
 * reads only that recycler, so assertions see the rows and nothing else. Edits go through the
 * views; the saved result is then read from backend.state or from the recorded request bodies. The
 * registration-flow test also follows the activities started after saving, down to the payment
 * plans, and screenshot writes PNGs of chosen screens.
 */
package com.zalvara.android.ui.match_pool_screens_soa

import android.content.Intent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import com.google.gson.Gson
import com.zalvara.android.data.network.models.dashboard.response.ElnoLiaConfigInfo
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.ExperimentInfo
import com.zalvara.android.ui.main.pay2stay.ElnoLiaRegStoppageActivity
import com.zalvara.android.ui.payment.pp1_plans.PaymentPlansActivity
import java.io.File
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.session.AppLaunch
import app.ui.common.openPartnerPreferences
import com.telishaadi.android.R
import com.zalvara.android.Host
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.match_pool_screens_soa.ui.components.RensaToScreensActivity
import io.apptik.widget.MultiSlider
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

/**
 * Partner preferences as the member opens them from the home ("edit preferences"), and the
 * contact filters: the stand-in keeps both and checks what is saved.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class PartnerPreferencesJobsTest {
    /**
     * Each test instance starts its own backend, and stop shuts it down after the test.
     */
    private val backend = Host.start()
    private val app = RuntimeEnvironment.getApplication()

    @After fun stop() = backend.stop()

    /** The screen as the given [intent] opens it, settled. */
    private fun open(intent: Intent): RensaToScreensActivity {
        // The activity is created through setup and is not closed afterward.
        val activity = Robolectric.buildActivity(RensaToScreensActivity::class.java, intent).setup().get()
        // Waits in 1 s steps until the recycler shows any text, for at most six tries, then 0.5 s
        // more. If it is still empty, the activity is returned anyway, which the stale-session
        // test relies on.
        repeat(6) { if (texts(activity).isEmpty()) Host.settle(1000) }
        Host.settle(500)
        return activity
    }

    /** The intent openPartnerPreferences sends from a screen ("edit preferences"). */
    private fun partnerPreferencesIntent(): Intent {
        // The member is signed in first, so the intent is built for a session.
        Host.signIn(backend)
        // A bare Activity calls the openPartnerPreferences extension, and its started intent is
        // popped and returned.
        val screen = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        screen.openPartnerPreferences()
        return shadowOf(screen).nextStartedActivity
    }

    private fun texts(activity: RensaToScreensActivity) =
        Host.textsOf(activity.findViewById<RecyclerView>(R.id.recycler_view))

    @Test
    fun `the preferences show their suggestions, and an edited age range is saved before going home`() {
        // Opens the intent exactly as the home's "edit preferences" builds it.
        val activity = open(partnerPreferencesIntent())
        val rows = texts(activity)
        assertTrue(rows.toString(), rows.contains("Basic Details") && rows.contains("Marital Status") && rows.contains("Never Married"))
        // The sections after the first wait behind "More preferences".
        assertTrue(rows.none { it == "Religion" })
        // Broadening: the server's suggestion for marital status shows under its value.
        assertTrue(rows.toString(), rows.contains("Divorced"))
        // The suggestions request sends the current marital_status values, here just "Never
        // Married", under "fields".
        assertEquals(listOf("Never Married"), backend.callsTo("/api/preferences/ZLV1001/suggestions").last()
            .body!!.asJsonObject.getAsJsonObject("fields").getAsJsonArray("marital_status").map { it.asString })

        // The first MultiSlider on screen is the age range.
        val slider = Host.viewsOf(activity.window.decorView, MultiSlider::class.java).first()
        Host.assertShown(slider)
        // Pressed is held only while thumb 1 moves. The lower end stays at 27, so the saved range
        // below is 27 to 35.
        slider.isPressed = true
        slider.getThumb(1).setValue(35)
        slider.isPressed = false
        // The bottom button saves and then starts MainActivity.
        Host.tap(activity.findViewById<Button>(R.id.bottom_button))
        Host.settle(2000)

        assertEquals(27 to 35, backend.state.partnerRanges["age"])
        // Religion was not touched, so it keeps its stored value.
        assertEquals(listOf("Hindu"), backend.state.partnerPreferences["religion"])
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun `a preference's picker lists the lookup table's values, and a value picked is saved`() {
        val activity = open(partnerPreferencesIntent())
        // The label's grandparent is the row, and the row holds the option button that opens the
        // picker.
        val label = Host.viewsOf(activity.findViewById<RecyclerView>(R.id.recycler_view), TextView::class.java).first { it.text == "Marital Status" }
        Host.tap((label.parent.parent as View).findViewById<Button>(R.id.option_button))
        Host.settle()
        screenshot(activity.window.decorView, "pp_picker")
        val values = Host.viewsOf(activity.findViewById<RecyclerView>(R.id.recycler_view), android.widget.CheckBox::class.java)
        // "Open to all" comes first, then the lookup values; only the stored value is ticked.
        assertEquals(listOf("Open to all", "Never Married", "Divorced", "Widowed"), values.map { it.text.toString() })
        assertEquals(listOf("Never Married"), values.filter { it.isChecked }.map { it.text.toString() })

        // Divorced is ticked alongside Never Married; Apply closes the picker and the bottom
        // button saves. The saved list keeps the earlier value first.
        val divorced = values.first { it.text == "Divorced" }
        divorced.isPressed = true
        Host.tap(divorced)
        Host.tap(activity.findViewById<Button>(R.id.apply_button))
        Host.settle()
        Host.tap(activity.findViewById<Button>(R.id.bottom_button))
        Host.settle(2000)
        assertEquals(listOf("Never Married", "Divorced"), backend.state.partnerPreferences["marital_status"])
    }

    @Test
    fun `contact filters show each filter's choice and a save keeps them`() {
        Host.signIn(backend)
        // A filter stored beforehand must appear as its label, "As per my partner preferences",
        // next to the other choices.
        backend.state.contactFilters["religion"] = listOf("within_preferences")
        val intent = Intent(app, RensaToScreensActivity::class.java).putExtra("SCREENNAME", "CONTACTFILTER")
        val activity = open(intent)
        val rows = texts(activity)
        assertTrue(rows.toString(), rows.contains("Religion") && rows.contains("As per my partner preferences") && rows.contains("Open to all"))

        Host.tap(activity.findViewById<Button>(R.id.bottom_button))
        Host.settle(2000)
        // The save must be a PUT whose filters.religion starts with the stored value; afterward
        // the screen finishes.
        val saved = backend.callsTo("/api/preferences/ZLV1001").last { it.method == "PUT" }
        assertEquals("within_preferences", saved.body!!.asJsonObject.getAsJsonObject("filters").getAsJsonArray("religion")[0].asString)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `a stale session's preferences are refused and the screen shows no options`() {
        Host.signIn(backend)
        // Replacing the autologin token makes the preferences request fail, so open returns after
        // its six tries with no rows.
        PreferenceUtil.getInstance(app).setPreference(AppLaunch.AUTOLOGIN_TOKEN, "stale-token")
        val activity = open(Intent(app, RensaToScreensActivity::class.java).putExtra("SCREENNAME", "PARTNERPREFERENCES"))
        assertTrue(texts(activity).isEmpty())
    }

    @Test
    fun `after registration's preferences a new member with the week's free offer gets the stop page, whose CTA opens the plans`() {
        Host.signIn(backend)
        // Experiment bucket B and a seven-day offer are written where the screen reads them, the
        // offer as JSON in app_preferences.
        AppPreferenceHelper.getInstance(app).experimentInfo = ExperimentInfo(experimentRegSplitAB = "B")
        val offer = ElnoLiaConfigInfo(pendingDays = 7, bucket = "C", stoppageInfo = ElnoLiaConfigInfo.StoppageInfo(
            ctaText = "Start my free week", fullDescription = "Connect with Premium members",
            regStoppageInfo = ElnoLiaConfigInfo.RegStoppageInfo("Enjoy a 7 day free Premium trial", "7 day free")))
        app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit()
            .putString("elnolia_reg_flow_stoppage_info", Gson().toJson(offer)).commit()
        val preferences = open(Intent(app, RensaToScreensActivity::class.java)
            .putExtra("SCREENNAME", "PARTNERPREFERENCES").putExtra("isRegFlow", true))
        // Saving in the registration flow goes on toward the home.
        Host.tap(preferences.findViewById<Button>(R.id.bottom_button))
        Host.settle(3000)

        // No onboarding picks: the home opens with the stop page over it.
        assertEquals(1, backend.callsTo("/api/searches/onboarding/ZLV1001/").size)
        // generateSequence pops started intents until the queue is empty. The list is reversed, so
        // started[1] is the stop page's intent.
        val started = generateSequence { shadowOf(preferences).nextStartedActivity }.toList().reversed() // newest first
        assertEquals(listOf(MainActivity::class.java.name, ElnoLiaRegStoppageActivity::class.java.name), started.map { it.component?.className })
        val stopPage = Robolectric.buildActivity(ElnoLiaRegStoppageActivity::class.java, started[1]).setup().get()
        Host.settle(1000)
        // The welcome line is built from the member's name; the subtitle and CTA come from the
        // stored offer.
        assertEquals("Welcome Asha, ", Host.assertShown(stopPage.findViewById<TextView>(R.id.welcome_text)).text.toString())
        assertEquals("Enjoy a 7 day free Premium trial", Host.assertShown(stopPage.findViewById<TextView>(R.id.sub_title)).text.toString())
        val cta = Host.assertShown(stopPage.findViewById<Button>(R.id.cta))
        assertEquals("Start my free week", cta.text.toString())
        screenshot(stopPage.window.decorView, "pay_to_stay_reg_stop_page")

        // The CTA opens the payment plans with the stop page's PAYMENT_SOURCE as the source.
        Host.tap(cta)
        val plans = shadowOf(stopPage).nextStartedActivity
        assertEquals(PaymentPlansActivity::class.java.name, plans.component?.className)
        assertEquals(ElnoLiaRegStoppageActivity.PAYMENT_SOURCE, plans.getStringExtra(PaymentPlansActivity.EXTRA_SOURCE))
    }

    /**
     * Draws the laid-out view into an ARGB bitmap at its own size, so a view with zero width or
     * height makes createBitmap throw.
     */
    private fun screenshot(root: View, name: String) {
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Creates target/screenshots if needed and writes a full-quality PNG there; a repeated
        // name overwrites the earlier file.
        File("target/screenshots/$name.png").apply { parentFile!!.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
