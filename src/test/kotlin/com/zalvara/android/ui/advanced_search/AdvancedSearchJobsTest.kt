/*
 * Drives the criteria search form end to end on Robolectric against a backend started for each
 * test. openForm signs in, opens the Matches tab and polls until the form is resumed, filled from
 * the last search and searchable, then hands the activity and form to the test. pick and search
 * act on that form; search returns the started listing's profile_type, which Host.openList opens
 * so its cards can be checked against the backend's profiles. Backend state a test sets before
 * openForm, such as age bounds or the last search, is what the form and the search then see.
 */
package com.zalvara.android.ui.advanced_search

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.telishaadi.android.R
import com.zalvara.android.Host
import com.zalvara.android.ui.advanced_search.presentationLayer.ui.searchByCriteria.SearchByCriteriaFragment
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.matches.revamp.MatchesActivity2
import com.zalvara.android.ui.matches.revamp.MatchesScreenHelper
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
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
import org.robolectric.shadows.ShadowDialog

/**
 * The Matches tab's Search page: the advanced search by criteria, its first page. The form
 * opens on the member's last search; Search runs the search_by_criteria list and opens it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class AdvancedSearchJobsTest {
    /**
     * JUnit builds a fresh instance for each test method, so each test gets its own backend and
     * may change its state freely.
     */
    private val backend = Host.start()

    /**
     * Runs after every test, passed or failed, so no backend outlives its test.
     */
    @After fun stop() = backend.stop()

    /** The search form as the member opens it from the Matches tab, once it shows the last search. */
    private fun openForm(block: (MainActivity, SearchByCriteriaFragment) -> Unit) {
        Host.signIn(backend)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // Runs the work setup posted to the main looper before the tab is tapped.
            shadowOf(Looper.getMainLooper()).idle()
            Host.tap(activity.findViewById(R.id.nav_matches))
            // At most ten rounds of Host.settle(500), 5000 ms in all; once a resumed
            // SearchByCriteriaFragment exists, the remaining rounds skip the settle.
            repeat(10) { if (Host.fragments(activity).none { it is SearchByCriteriaFragment && it.isResumed }) Host.settle(500) }
            // single() throws if the polling ended with no form, or with more than one.
            val form = Host.fragments(activity).filterIsInstance<SearchByCriteriaFragment>().single()
            // The same ten-round cap; an empty ageFrom or a disabled Search means the last search
            // has not reached the form yet.
            repeat(10) { if (form.ageFrom.text.isEmpty() || !form.search.isEnabled) Host.settle(500) }
            block(activity, form)
        }
    }

    /** Ticks [choice] in the list the row of [section] opens, and confirms it. */
    private fun pick(form: SearchByCriteriaFragment, section: String, choice: String) {
        // getValue throws if [section] is not a key of the form's rows.
        Host.tap(form.rows.getValue(section))
        Host.settle(500)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.listView
        // Matches on each item's toString; first() throws if no item reads exactly [choice].
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == choice }
        // Clicks through the list with a view built for that index, so the tick is recorded as a
        // member's tap records it.
        list.performItemClick(list.adapter.getView(index, null, list), index, list.adapter.getItemId(index))
        // The positive button confirms the ticked choice; the settle afterwards lets the row's
        // text update before the caller reads it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.settle(1000)
    }

    /** Taps Search and returns the results list the form opens. */
    private fun search(activity: MainActivity, form: SearchByCriteriaFragment): String {
        Host.tap(form.search)
        Host.settle(2000)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MatchesActivity2::class.java.name, started.component?.className)
        // The !! fails the test if the listing's intent carries no profile_type.
        return started.getStringExtra("profile_type")!!
    }

    @Test
    fun `criteria set on the search form find the profiles that meet them`() {
        openForm { activity, form ->
            Host.assertShown(form.ageFrom)
            form.ageFrom.setText("26")
            form.ageTo.setText("28")
            pick(form, "Photograph", "With Photo")
            assertEquals("With Photo", form.rows.getValue("Photograph").text.toString())
            val listing = search(activity, form)

            // Only the first search call is read; each criterion is sent as an array, so its first
            // element is compared.
            val criteria = backend.callsTo("/api/profiles/ZLV1001/lists/search_by_criteria").first().body!!.asJsonObject
                .getAsJsonObject("search").getAsJsonObject("criteria")
            assertEquals("26", criteria.getAsJsonArray("age_from")[0].asString)
            assertEquals("with_photo", criteria.getAsJsonArray("photograph")[0].asString)
            // Ages 26 to 28 inclusive with at least one photo: a profile aged 28 with 0 photos is
            // left out, one aged 26 with 2 is kept.
            val expected = backend.state.profiles.filter { it.age in 26..28 && it.photos > 0 }.map { it.id }
            Host.openList(listing) { list, cards ->
                assertEquals("(${expected.size} Profiles)", list.supportActionBar?.subtitle)
                assertTrue(cards().keys.isNotEmpty() && expected.containsAll(cards().keys))
            }
        }
    }

    @Test
    fun `ages the field rules do not allow are refused before any search`() {
        // Set before openForm so the form checks against 21 to 40.
        backend.state.searchAgeBounds = 21 to 40
        openForm { activity, form ->
            for ((from, to, error) in listOf(
                Triple("30", "25", "The first age must not be above the second"),
                Triple("19", "30", "Ages must be between 21 and 40"),
                Triple("", "30", "Enter the ages to search")
            )) {
                // The cases in turn: from above to, from below the lower bound, and from empty.
                form.ageFrom.setText(from)
                form.ageTo.setText(to)
                Host.tap(form.search)
                // The message is read right after the tap with no settle, so each refusal must
                // show at once.
                assertEquals(error, form.message.text.toString())
            }
            Host.settle(500)
            // A pattern, not an exact path, so no search call for any member may have been made.
            assertTrue(backend.callsTo(".*/lists/search_by_criteria").isEmpty())
            assertNull(shadowOf(activity).nextStartedActivity)
        }
    }

    @Test
    fun `the form opens on the last search with its income, and a search nobody meets lists no profile`() {
        // The income range is stored as two values, 2 and 3, and the form must show them as the
        // single label checked below.
        backend.state.lastSearch = mapOf(
            "age_from" to listOf("27"), "age_to" to listOf("29"), "community" to listOf("Muslim"),
            "basecurrency" to listOf("INR"), "income_range" to listOf("2", "3")
        )
        openForm { activity, form ->
            assertEquals("27", form.ageFrom.text.toString())
            assertEquals("Muslim", form.rows.getValue("Religion").text.toString())
            assertEquals("Rs. 5 Lakh - Rs. 10 Lakh", form.rows.getValue("IncomeRange").text.toString())
            val listing = search(activity, form)
            Host.openList(listing) { list, cards ->
                assertTrue(cards().isEmpty())
                // The empty-list label comes from the same helper the listing uses, so its text is
                // not written into the test.
                val empty = MatchesScreenHelper.getNoResultData(list, ProfileTypeConstants.search_by_criteria).labelText
                assertTrue(Host.textsOf(list.window.decorView).contains(empty))
            }
        }
    }
}
