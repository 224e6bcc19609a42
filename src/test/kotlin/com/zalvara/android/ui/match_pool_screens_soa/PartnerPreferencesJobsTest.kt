package com.zalvara.android.ui.match_pool_screens_soa

import android.content.Intent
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
 * Partner preferences (H1) as the member opens them from the home ("edit preferences"), and the
 * contact filters (H3): the stand-in keeps both and checks what is saved.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class PartnerPreferencesJobsTest {
    private val backend = Host.start()
    private val app = RuntimeEnvironment.getApplication()

    @After fun stop() = backend.stop()

    /** The screen as the given [intent] opens it, settled. */
    private fun open(intent: Intent): RensaToScreensActivity {
        val activity = Robolectric.buildActivity(RensaToScreensActivity::class.java, intent).setup().get()
        Host.settle(3000)
        return activity
    }

    /** The intent openPartnerPreferences sends from a screen ("edit preferences"). */
    private fun partnerPreferencesIntent(): Intent {
        Host.signIn(backend)
        val screen = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        screen.openPartnerPreferences()
        return shadowOf(screen).nextStartedActivity
    }

    private fun texts(activity: RensaToScreensActivity) =
        Host.textsOf(activity.findViewById<RecyclerView>(R.id.recycler_view))

    @Test
    fun `the preferences show their suggestions, and an edited age range is saved before going home`() {
        val activity = open(partnerPreferencesIntent())
        val rows = texts(activity)
        assertTrue(rows.toString(), rows.contains("Basic Details") && rows.contains("Marital Status") && rows.contains("Never Married"))
        // The sections after the first wait behind "More preferences".
        assertTrue(rows.none { it == "Religion" })
        // Broadening (H4): the server's suggestion for marital status shows under its value.
        assertTrue(rows.toString(), rows.contains("Divorced"))
        assertEquals(listOf("Never Married"), backend.callsTo("/api/preferences/ZLV1001/suggestions").last()
            .body!!.asJsonObject.getAsJsonObject("fields").getAsJsonArray("marital_status").map { it.asString })

        val slider = Host.viewsOf(activity.window.decorView, MultiSlider::class.java).first()
        Host.assertShown(slider)
        slider.isPressed = true
        slider.getThumb(1).setValue(35)
        slider.isPressed = false
        Host.tap(activity.findViewById<Button>(R.id.bottom_button))
        Host.settle(2000)

        assertEquals(27 to 35, backend.state.partnerRanges["age"])
        assertEquals(listOf("Hindu"), backend.state.partnerPreferences["religion"])
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun `contact filters show each filter's choice and a save keeps them`() {
        Host.signIn(backend)
        backend.state.contactFilters["religion"] = listOf("within_preferences")
        val intent = Intent(app, RensaToScreensActivity::class.java).putExtra("SCREENNAME", "CONTACTFILTER")
        val activity = open(intent)
        val rows = texts(activity)
        assertTrue(rows.toString(), rows.contains("Religion") && rows.contains("As per my partner preferences") && rows.contains("Open to all"))

        Host.tap(activity.findViewById<Button>(R.id.bottom_button))
        Host.settle(2000)
        val saved = backend.callsTo("/api/preferences/ZLV1001").last { it.method == "PUT" }
        assertEquals("within_preferences", saved.body!!.asJsonObject.getAsJsonObject("filters").getAsJsonArray("religion")[0].asString)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `a stale session's preferences are refused and the screen shows no options`() {
        Host.signIn(backend)
        PreferenceUtil.getInstance(app).setPreference(AppLaunch.AUTOLOGIN_TOKEN, "stale-token")
        val activity = open(Intent(app, RensaToScreensActivity::class.java).putExtra("SCREENNAME", "PARTNERPREFERENCES"))
        assertTrue(texts(activity).isEmpty())
    }
}
