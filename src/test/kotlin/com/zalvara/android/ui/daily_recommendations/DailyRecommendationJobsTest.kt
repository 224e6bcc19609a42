package com.zalvara.android.ui.daily_recommendations

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.melvozo.helpers.arch.Status
import com.zalvara.android.Host
import com.telishaadi.android.R
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.daily_recommendation.RenvaNiaWork
import com.zalvara.android.model.relationship.ACTIONS
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.ui.daily_recommendations.dr_with_mvvm.redesign.DRRedesignFragment
import com.zalvara.android.ui.daily_recommendations.dr_with_mvvm.redesign.DRRedesignPagerFragment
import com.zalvara.android.ui.daily_recommendations.dr_with_mvvm.redesign_multi_type.DRRedesignMultiTypePagerFragment
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.profile.pager.BaseDRPagerFragment2
import com.zalvara.android.utils.constants.AppConstants
import org.junit.After
import org.junit.Assert.assertEquals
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
import standin.listing
import java.time.Duration
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class DailyRecommendationJobsTest {
    private val backend = Host.start()

    @After fun stop() = backend.stop()

    /** Opens the home on the Daily Recommendations tab and hands over the screen. */
    private fun openDr(prepare: () -> Unit = {}, check: (MainActivity) -> Unit) {
        Host.signIn(backend)
        prepare()
        Robolectric.buildActivity(MainActivity::class.java).setup().use { c ->
            shadowOf(Looper.getMainLooper()).idle()
            c.get().selectSubTab(AppConstants.SUBTAB.DAILY10)
            Host.settle(4000)
            // today's picks follow the stand-in's answer (a day without any shows no pager)
            repeat(10) { if (todaysIds().isNotEmpty() && Host.fragments(c.get()).none { (it as? BaseDRPagerFragment2<*>)?.profileIds?.isNotEmpty() == true }) Host.settle(1000) }
            check(c.get())
        }
    }

    private inline fun <reified T : Fragment> MainActivity.find(): T =
        Host.fragments(this).filterIsInstance<T>().first()

    private fun todaysIds() = backend.state.listing("daily_recommendations").map { it.id }

    /** The text view under [root] whose text matches [text], shown on the screen. */
    private fun shownText(root: View, text: (String) -> Boolean): TextView =
        Host.assertShown(Host.viewsOf(root, TextView::class.java).first { it.isShown && text(it.text.toString()) })

    // Today's picks are paged; swiping on marks the passed profile as skipped on the server.
    @Test
    fun dailyRecommendationsTabPagesTodaysPicksAndSkipsTheSwipedOne() = openDr { activity ->
        val pager = activity.find<DRRedesignPagerFragment>()
        assertEquals(todaysIds(), pager.profileIds.toList())
        val name = backend.state.listing("daily_recommendations")[0].name
        assertEquals(name, Host.assertShown(pager.getCurrentFragment()!!.binding.profileCard.binding.tvName).text.toString())

        pager.binding.viewpager.currentItem = 1
        Host.settle()
        assertEquals(setOf(todaysIds()[0]), backend.state.drSkipped)
    }

    // Today's picks and the DR profile page, and the gate: once a connect went through (the relationship bar hands its answer to
    // the pager), the profile counts as acted on; a free member stays on it and gets no "interest
    // sent" event, a premium member gets the event and the pager moves on.
    @Test
    fun connectEventAndMovingOnAfterConnectAreForPremiumMembersOnly() {
        fun connect(pager: DRRedesignPagerFragment) {
            val current = pager.profileIds[pager.currentPosition]
            pager.onActionStateReceived(Resource(Status.SUCCESS, ActionResponse(current, ACTIONS.CONNECT), null))
            Host.settle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        openDr { activity ->
            val pager = activity.find<DRRedesignPagerFragment>()
            connect(pager)
            assertEquals(0, pager.currentPosition)
            assertTrue(todaysIds()[0] in backend.state.drSkipped)
            assertNull(ShadowToast.getTextOfLatestToast())
        }

        backend.state.member.premium = true
        openDr { activity ->
            val pager = activity.find<DRRedesignPagerFragment>()
            connect(pager)
            assertEquals("Your Interest has been sent", ShadowToast.getTextOfLatestToast())
            assertEquals(1, pager.currentPosition)
        }
    }

    // In the photo-upload experiment's bucket B a member without a photo gets the "add your
    // photo" page after today's picks; once the member has a photo the page goes.
    @Test
    fun photoUploadBucketAddsThePhotoPageForAMemberWithoutPhoto() {
        val app = RuntimeEnvironment.getApplication()
        backend.state.experiments["CA000341"] = "B"
        app.getSharedPreferences("experimentStore", 0).edit().putString("experimentData", "{\"CA000341\":\"B\"}").commit()
        val prefs = AppPreferenceHelper.getInstance(app)
        openDr(prepare = { prefs.memberInfo = prefs.memberInfo.copy(photoGraphStatus = "add_photo") }) { activity ->
            val pager = activity.find<DRRedesignMultiTypePagerFragment>()
            assertEquals(todaysIds() + "dr_photo_upload", pager.profileIds.toList())
            for (page in 1..todaysIds().size) {
                pager.binding.viewpager.setCurrentItem(page, false)
                Host.settle()
            }
            Host.assertShown(pager.binding.viewpager.findViewById<View>(R.id.gallery_button))

            prefs.memberInfo = prefs.memberInfo.copy(photoGraphStatus = "show_photo")
            Host.settle()
            assertEquals(todaysIds(), pager.profileIds.toList())
        }
    }

    // A day without recommendations shows the countdown to the next batch.
    @Test
    fun dayWithoutRecommendationsShowsTheTimerToTheNextBatch() {
        backend.state.profiles.forEach { it.listings -= "daily_recommendations" }
        openDr { activity ->
            // the empty day's first showing moves the member on to My Matches (its answer may come
            // late); the member comes back, a few rounds at most, until the day's message is on the screen
            val message = { it: String -> it == "No new recommendations today" || it == "Find more matches meanwhile" }
            for (round in 1..6) {
                activity.selectSubTab(AppConstants.SUBTAB.DAILY10)
                Host.settle()
                val shown = Host.viewsOf(activity.find<DRRedesignFragment>().requireView(), TextView::class.java)
                if (shown.any { it.isShown && message(it.text.toString()) && it.getGlobalVisibleRect(android.graphics.Rect()) }) break
            }
            val view = activity.find<DRRedesignFragment>().requireView()
            // the first showing marks the empty day viewed; a refresh then shows its search variant
            shownText(view, message)
            shownText(view) { Regex("\\d\\d:\\d\\d:\\d\\d").matches(it) }
        }
    }

    // Swiping past the last pick shows "viewed all" and zeroes the count.
    @Test
    fun swipingPastTheLastPickShowsViewedAll() = openDr { activity ->
        val dr = activity.find<DRRedesignFragment>()
        dr.onLastPageSwiped()
        Host.settle()
        shownText(dr.requireView()) { it == "That's all for today!" }
        assertEquals(0, dr.viewModel.getValueForTab())
    }

    // The DR profile page's header moves to the next and previous profile.
    @Test
    fun profilePageHeaderMovesToNextAndPrevious() = openDr { activity ->
        val pager = activity.find<DRRedesignPagerFragment>()
        Host.tap(pager.binding.navigation.nextButton)
        Host.settle()
        assertEquals(1, pager.currentPosition)
        Host.tap(pager.binding.navigation.previousButton)
        Host.settle()
        assertEquals(0, pager.currentPosition)
    }

    // WorkManager runs RenvaNiaWork, which refreshes today's recommendations.
    @Test
    fun renvaNiaWorkRefreshesTheRecommendations() {
        Host.signIn(backend)
        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        val work = OneTimeWorkRequest.Builder(RenvaNiaWork::class.java).build()
        // the work runs on the thread that enqueues it (Host's executors): a background one, as on a device
        thread { workManager.enqueue(work).result.get() }.join()
        Host.settle()

        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(work.id).get()?.state)
        assertEquals(1, backend.callsTo("/api/profiles/ZLV1001/daily-recommendations").size)
    }
}
