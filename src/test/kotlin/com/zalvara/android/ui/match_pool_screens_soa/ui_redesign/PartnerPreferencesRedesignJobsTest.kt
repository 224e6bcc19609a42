/*
 * Drives the partner preferences screen of RensaToRedesignScreensActivity under Robolectric
 * against a backend that each test instance starts and stops. open signs in and launches the
 * activity with the SCREENNAME extra, and editAge taps the Age row, moves the range bar's upper
 * end and applies it. The tests then tap btn_add or press back and read what reached
 * backend.state. Several activities in one test share that backend, so a later one starts from the
 * values an earlier one saved.
 */
package com.zalvara.android.ui.match_pool_screens_soa.ui_redesign

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.telishaadi.android.R
import com.zalvara.android.Host
import com.zalvara.android.data.preference.PreferenceUtil
import app.session.AppLaunch
import com.zalvara.android.ui.custom.rangebarwithlabel.RangeSeekBar
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.match_pool_screens_soa.ui_redesign.components.RensaToRedesignScreensActivity
import java.io.File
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
 * The redesigned partner preferences, opened by their manifest entry with SCREENNAME (nothing
 * in the tree starts them): the sections, the age range's detail screen, the save to
 * PartnerPreferencesApi and the save-or-discard sheet on leaving with changes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class PartnerPreferencesRedesignJobsTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own backend, stopped
     * by stop() after the test.
     */
    private val backend = Host.start()
    private val app = RuntimeEnvironment.getApplication()

    @After fun stop() = backend.stop()

    /**
     * Signing in comes before the activity is built, so the session already exists while setup()
     * creates, starts and resumes it. Host.settle(3000) then gives the screen time to fill before
     * any assertion reads it.
     */
    private fun open(landing: String? = null): RensaToRedesignScreensActivity {
        Host.signIn(backend)
        val intent = Intent(app, RensaToRedesignScreensActivity::class.java).putExtra("SCREENNAME", "PARTNERPREFERENCES")
        // The landing extra is added only when given; the first test passes "home" and then
        // expects MainActivity to be started after the save.
        landing?.let { intent.putExtra("landing", it) }
        val activity = Robolectric.buildActivity(RensaToRedesignScreensActivity::class.java, intent).setup().get()
        Host.settle(3000)
        return activity
    }

    /**
     * Collects every text shown in the preferences list; the refused-load test expects this list
     * to be empty.
     */
    private fun rows(activity: RensaToRedesignScreensActivity) = Host.textsOf(activity.findViewById<RecyclerView>(R.id.rv_rensa_to))

    /** Opens the age range (its upper end [was]) from the list, moves that end to [to] and applies it. */
    private fun editAge(activity: RensaToRedesignScreensActivity, was: Int, to: Float, shot: Boolean = false) {
        // Finds the TextView reading exactly "Age" and taps its parent, the row holding the label;
        // first throws if no such label is bound yet.
        val label = Host.viewsOf(activity.findViewById<RecyclerView>(R.id.rv_rensa_to), TextView::class.java).first { it.text == "Age" }
        Host.tap(label.parent as View)
        Host.settle()
        val bar = Host.assertShown(activity.findViewById<RangeSeekBar>(R.id.range_seek_bar))
        // The detail text is checked before and after the move. For example, with was = 32 and to
        // = 35f it must read "27 - 32" and then "27 - 35". to.toInt() truncates the float, and the
        // lower end stays 27 because setProgress below is given the bar's own leftValue.
        assertEquals("27 - $was", activity.findViewById<TextView>(R.id.range_value_text).text.toString())
        bar.setProgress(bar.leftValue, to)
        assertEquals("27 - ${to.toInt()}", activity.findViewById<TextView>(R.id.range_value_text).text.toString())
        // Only the first test asks for this screenshot of the range screen.
        if (shot) screenshot(activity.window.decorView, "pp_redesign_range")
        Host.tap(activity.findViewById<Button>(R.id.apply_button))
        Host.settle()
    }

    @Test
    fun `the sections list the preferences, an edited age range shows on the list and the save sends it before going home`() {
        val activity = open(landing = "home")
        val before = rows(activity)
        // The rows' toString is the failure message, so a miss prints what the list showed.
        assertTrue(before.toString(), before.containsAll(listOf("Basic Details", "Age", "27 - 32 yrs", "Marital Status", "Never Married")))
        screenshot(activity.window.decorView, "pp_redesign")

        editAge(activity, 32, 35f, shot = true)
        assertTrue(rows(activity).toString(), rows(activity).contains("27 - 35 yrs"))

        Host.tap(activity.findViewById<Button>(R.id.btn_add))
        Host.settle(2000)
        assertEquals(27 to 35, backend.state.partnerRanges["age"])
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun `a list preference offers the lookup table's values, the one picked shows on the list and the save sends it`() {
        val activity = open()
        val label = Host.viewsOf(activity.findViewById<RecyclerView>(R.id.rv_rensa_to), TextView::class.java).first { it.text == "Religion" }
        Host.tap(label.parent as View)
        Host.settle()
        val list = Host.assertShown(activity.findViewById<RecyclerView>(R.id.recycler_view))
        assertTrue(Host.textsOf(list).toString(), Host.textsOf(list).containsAll(listOf("Hindu", "Muslim", "Christian", "Sikh")))
        screenshot(activity.window.decorView, "pp_redesign_list")

        // Narrowing "Open to all" asks first (the warning sheet); going on picks the value.
        Host.tap(Host.viewsOf(list, TextView::class.java).first { it.text == "Muslim" })
        Host.settle()
        // The cast throws if no fragment carries this tag, so the test fails when tapping Muslim
        // did not raise the warning sheet over the "Open to all" choice.
        val warning = activity.supportFragmentManager.findFragmentByTag("Warning BottomSheet") as BottomSheetDialogFragment
        Host.tap(warning.dialog!!.window!!.decorView.findViewById<Button>(R.id.positive_button))
        Host.settle()
        // save_button here belongs to the list's detail screen; the later btn_add sends the
        // choice, stored as a one-element list.
        Host.tap(activity.findViewById<Button>(R.id.save_button))
        Host.settle()
        assertTrue(rows(activity).toString(), rows(activity).contains("Muslim"))

        Host.tap(activity.findViewById<Button>(R.id.btn_add))
        Host.settle(2000)
        assertEquals(listOf("Muslim"), backend.state.partnerPreferences["religion"])
    }

    /**
     * Presses back and returns the decor view of the sheet's dialog; the cast and the !! calls
     * throw when the sheet or its dialog is absent.
     */
    private fun saveChangesSheet(activity: RensaToRedesignScreensActivity): View {
        activity.onBackPressed()
        Host.settle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("Save Changes BottomSheet") as BottomSheetDialogFragment
        return sheet.dialog!!.window!!.decorView
    }

    @Test
    fun `leaving with changes asks first - save sends them, discard leaves them unsaved, no change leaves at once`() {
        val saving = open()
        editAge(saving, 32, 40f)
        Host.tap(saveChangesSheet(saving).findViewById<Button>(R.id.save_button))
        Host.settle(2000)
        assertEquals(27 to 40, backend.state.partnerRanges["age"])
        assertTrue(saving.isFinishing)

        val discarding = open()
        editAge(discarding, 40, 45f)
        Host.tap(saveChangesSheet(discarding).findViewById<Button>(R.id.discard_button))
        Host.settle()
        assertEquals(27 to 40, backend.state.partnerRanges["age"])
        assertTrue(discarding.isFinishing)

        // With no edit, back finishes at once and no save sheet is ever added.
        val unchanged = open()
        unchanged.onBackPressed()
        Host.settle()
        assertEquals(null, unchanged.supportFragmentManager.findFragmentByTag("Save Changes BottomSheet"))
        assertTrue(unchanged.isFinishing)
    }

    @Test
    fun `a refused load shows no options and no save button`() {
        Host.signIn(backend)
        PreferenceUtil.getInstance(app).setPreference(AppLaunch.AUTOLOGIN_TOKEN, "stale-token")
        val intent = Intent(app, RensaToRedesignScreensActivity::class.java).putExtra("SCREENNAME", "PARTNERPREFERENCES")
        val activity = Robolectric.buildActivity(RensaToRedesignScreensActivity::class.java, intent).setup().get()
        Host.settle(3000)
        assertTrue(rows(activity).isEmpty())
        assertEquals(View.GONE, activity.findViewById<Button>(R.id.btn_add).visibility)
    }

    /**
     * Draws the laid-out view into an ARGB_8888 bitmap of its own size and writes a PNG at quality
     * 100 under target/screenshots, creating the folder first. A view with zero width or height
     * makes createBitmap throw.
     */
    private fun screenshot(root: View, name: String) {
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screenshots/$name.png").apply { parentFile!!.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
