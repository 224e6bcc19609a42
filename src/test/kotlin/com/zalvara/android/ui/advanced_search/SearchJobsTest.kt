/*
 * Tests the profile ID search, the second tab of the Matches tab's search pager, on Robolectric
 * against a backend started for each test. openIdSearch signs in, opens the Matches tab, switches
 * to the ID tab and draws frames until its page has slid in, then hands the test the page's single
 * text field and button. A typed ID starts the profile detail screen, which the first test builds
 * from that very intent to check the profile's name.
 */
package com.zalvara.android.ui.advanced_search

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.time.Duration
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.telishaadi.android.R
import com.zalvara.android.Host
import com.zalvara.android.ui.advanced_search.presentationLayer.ui.AdvancedSearchFragment
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.profile.detail.ProfileDetailActivity3
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The Matches tab's Search page: search for a profile by its ID, the second page of the
 * search pager.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class SearchJobsTest {
    /**
     * A new instance per test method gives each test its own backend.
     */
    private val backend = Host.start()

    /**
     * Runs after each test whether it passed or failed.
     */
    @After fun stop() = backend.stop()

    /** Lets [millis] of frames pass, drawing the screen each frame as the display does, so animations (a drawer opening, a page sliding in) run to their end. */
    private fun frames(root: View, millis: Long = 800) {
        // Bitmap.createBitmap throws on a zero width or height, so each side is at least 1 before
        // layout has sized the root.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // With the default 800 ms this is 50 frames of 16 ms, each advancing the main looper's
        // clock before drawing.
        repeat((millis / 16).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            root.draw(Canvas(bitmap))
        }
    }

    /** The Search page's "Profile ID Search" tab, as the member opens it from the Matches tab. */
    private fun openIdSearch(block: (MainActivity, EditText, Button) -> Unit) {
        Host.signIn(backend)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            shadowOf(Looper.getMainLooper()).idle()
            // The Matches tab opens at its first page, Search.
            Host.tap(activity.findViewById(R.id.nav_matches))
            // At most ten settles of 500 ms until the search fragment is resumed.
            repeat(10) { if (Host.fragments(activity).none { it is AdvancedSearchFragment && it.isResumed }) Host.settle(500) }
            Host.settle(500)
            val search = Host.fragments(activity).filterIsInstance<AdvancedSearchFragment>().single()
            // Index 1 is the second tab; the !! fails if the pager has fewer tabs.
            val idTab = search.binding.tabLayout.getTabAt(1)!!
            assertEquals("Profile ID Search", idTab.text.toString())
            Host.tap(idTab.view)
            // Drawing frames lets the page's slide animation finish, so the ID page is the resumed
            // one below.
            frames(activity.window.decorView)
            Host.settle(500)
            // single() throws unless exactly one child page is resumed.
            val page = search.childFragmentManager.fragments.single { it.isResumed }.requireView()
            block(activity, Host.viewsOf(page, EditText::class.java).single(), Host.viewsOf(page, Button::class.java).single())
        }
    }

    @Test
    fun `a profile ID typed on the search page opens that profile`() {
        openIdSearch { activity, input, search ->
            Host.assertShown(input)
            // Padded with spaces; the started intent must carry the ID without them.
            input.setText(" ZLV2003 ")
            Host.tap(search)
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(ProfileDetailActivity3::class.java.name, started.component?.className)
            assertEquals("ZLV2003", started.getStringExtra("profile_id"))

            // Builds the detail screen from the intent the search started, as the system would.
            val page = Robolectric.buildActivity(ProfileDetailActivity3::class.java, started).setup().get()
            // Up to ten settles of 1000 ms until the current page has its profile loaded.
            repeat(10) { if (page.profilePagerFragment.currentFragment?.profile == null) Host.settle(1000) }
            val name = backend.state.profiles.single { it.id == "ZLV2003" }.name
            assertTrue(Host.textsOf(page.profilePagerFragment.currentFragment!!.requireView()).any { it.contains(name) })
        }
    }

    @Test
    fun `an empty profile ID opens nothing`() {
        openIdSearch { activity, input, search ->
            input.setText("  ")
            Host.tap(search)
            assertNull(shadowOf(activity).nextStartedActivity)
        }
    }
}
