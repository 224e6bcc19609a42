/*
 * Robolectric tests for SearchActivity against a backend host that each test instance starts and
 * that is stopped after every test. open signs in, builds the launch intent and lets the drawer
 * finish opening, so it must run before type or rows. type writes into the drawer's search box and
 * waits. rows then reads what the list shows, and the tests check those texts, the lookup calls
 * the backend saw and the result intent the activity hands back.
 */
package com.zalvara.android.ui.complete_your_profile.search

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.os.Looper
import java.time.Duration
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvara.android.Host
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
 * The complete-your-profile lookup: the side drawer searches colleges or employers through
 * the lookup service as the member types, and hands the pick back to the screen that opened it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class SearchLookupJobsTest {
    private val backend = Host.start()
    private val app = RuntimeEnvironment.getApplication()

    @After fun stop() = backend.stop()

    private fun open(vararg extras: Pair<String, Any>): SearchActivity {
        Host.signIn(backend)
        val intent = Intent(app, SearchActivity::class.java)
        // Int values go in as Int extras and any other value is stored as its toString(), so
        // "hint" to 0 and "mode" to 442 arrive as ints while "type" and "text" arrive as strings.
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v.toString()) }
        val activity = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        // The drawer opens half a second after the screen.
        frames(activity.window.decorView)
        Host.settle(2000)
        return activity
    }

    /** Lets [millis] of frames pass, drawing the screen each frame as the display does, so animations (a drawer opening, a page sliding in) run to their end. */
    private fun frames(root: View, millis: Long = 800) {
        // coerceAtLeast(1) keeps createBitmap from getting a zero size if the view has not been
        // laid out yet.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // With the default 800 ms this runs 800 / 16 = 50 frames, each one idling the main looper
        // by 16 ms and then drawing once.
        repeat((millis / 16).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            root.draw(Canvas(bitmap))
        }
    }

    private fun rows(activity: SearchActivity): List<TextView> {
        val list = activity.binding.recyclerView
        // Only the children the RecyclerView has attached are read, so items never laid out are
        // missed; each row's TextViews are flattened in order.
        return (0 until list.childCount).map { list.getChildAt(it) }.flatMap { Host.viewsOf(it, TextView::class.java) }
    }

    private fun type(activity: SearchActivity, text: String) {
        // setText alone fires the lookup, and the 2000 ms settle lets its reply reach the list
        // before rows is called.
        activity.binding.dragInfo.searchInput.setText(text)
        Host.settle(2000)
    }

    @Test
    fun `typing a college's name lists the matching colleges and a pick goes back to the caller`() {
        val activity = open("type" to "colleges", "text" to "")
        Host.assertShown(activity.binding.dragInfo.searchInput)
        type(activity, "iit")
        val names = rows(activity).map { it.text.toString() }
        assertEquals(listOf("Indian Institute of Technology Bombay", "Indian Institute of Technology Delhi"), names)
        // Takes the last /api/lookup call and pulls the word between "LIKE:%" and "%" from its fq
        // parameter, so an fq holding LIKE:%iit% yields "iit".
        assertEquals("iit", backend.callsTo("/api/lookup").last().query["fq"]!!.let { Regex("LIKE:%(\\w+)%").find(it)!!.groupValues[1] })

        Host.tap(rows(activity).first { it.text.toString().endsWith("Delhi") })
        // Frames after the tap let the drawer's closing run before the result is read.
        frames(activity.window.decorView)
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Indian Institute of Technology Delhi", result.getStringExtra("selection_text"))
        assertEquals("IIT Delhi", result.getStringExtra("selected_id"))
        assertEquals("colleges", result.getStringExtra("type"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `an employer nobody matches lists nothing and the typed name can be kept as free text`() {
        val activity = open("type" to "employers", "text" to "", "hint" to 0)
        type(activity, "Zenith Widgets")
        assertTrue(rows(activity).isEmpty())
        Host.assertShown(activity.binding.inputCard.label)
        assertEquals("Keep as \"Zenith Widgets\"", activity.binding.inputCard.label.text.toString())
        Host.tap(activity.binding.inputCard.label)
        frames(activity.window.decorView)
        assertEquals("Zenith Widgets", shadowOf(activity).resultIntent.getStringExtra("selection_text"))
    }

    @Test
    fun `working with lists the kinds of employer without a keyword box`() {
        val activity = open("type" to "working_with", "text" to "", "mode" to 442)
        assertEquals(listOf("Private Company", "Government / Public Sector", "Business / Self Employed"), rows(activity).map { it.text.toString() })
        // The missing keyword box shows up as a search input that cannot take focus.
        assertTrue(!activity.binding.dragInfo.searchInput.isFocusable)
    }
}
