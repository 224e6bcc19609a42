package com.zalvara.android

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.session.AppLaunch
import com.zalvara.android.data.db.RoomAppDatabase
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.MemberInfo
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.matches.revamp.MatchesActivity2
import com.zalvara.android.ui.profile.detail.ProfileDetailActivity3
import com.zalvara.android.ui.profile.card.v2.ProfileCardView2
import com.zalvara.android.ui.profile.card.v2.ProfileOptionBottomSheet
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.BackendStandIn
import java.time.Duration
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor

/**
 * What the host does around the program in the tests: the backend stand-in, WorkManager (which
 * Android starts through the manifest's startup provider, a provider Robolectric does not create),
 * a member signed in earlier, and waiting for the screens to settle.
 */
object Host {

    /**
     * Starts the backend stand-in and WorkManager, running its work on the calling thread. Each
     * test is a new process: the database the previous test opened is let go.
     */
    fun start(): BackendStandIn {
        quietDatabase()
        RoomAppDatabase.destroyInstance()
        // Each test has its own app directories: the FileProvider's cached roots (static, a previous test's) go.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val now = Executor(Runnable::run)
        val config = Configuration.Builder().setExecutor(now).setTaskExecutor(now).build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(RuntimeEnvironment.getApplication(), config, WorkManagerTaskExecutor(now), true))
        return BackendStandIn.start()
    }

    /**
     * Lets the previous test's queries and the LiveData refreshes they post to the main thread
     * finish on the database's pool, so none of them reaches the pool after it is shut down.
     */
    private fun quietDatabase() {
        val pool = RoomAppDatabase.getDatabase(RuntimeEnvironment.getApplication()).queryExecutor as? ThreadPoolExecutor ?: return
        var quiet = 0
        var waits = 0
        while (quiet < 3 && waits++ < 250) {
            shadowOf(Looper.getMainLooper()).idle()
            quiet = if (pool.activeCount == 0 && pool.queue.isEmpty()) quiet + 1 else 0
            Thread.sleep(20)
        }
    }

    /** Stores what sign-in stores for the stand-in's member. */
    fun signIn(backend: BackendStandIn) {
        val context = RuntimeEnvironment.getApplication()
        val member = backend.state.member
        PreferenceUtil.getInstance(context).apply {
            setPreference(AppLaunch.MEMBER_LOGIN, member.memberlogin)
            setPreference(AppLaunch.AUTOLOGIN_TOKEN, member.autologinToken)
            setPreference("logger_gender", member.gender)
            setPreference("logger_premium", member.premium.toString())
            setPreference("logger_membership_type", if (member.premium) "Premium" else "Free")
        }
        AppPreferenceHelper.getInstance(context).memberInfo = MemberInfo(
            memberLogin = member.memberlogin, displayName = member.displayName, gender = member.gender,
            premiumStatus = member.premium.toString(), membershipType = if (member.premium) "Premium" else "Free"
        )
    }

    /** Opens [id]'s profile page (of three matches) as a list's card does, once its profile has loaded. */
    fun openProfile(backend: BackendStandIn, id: String): ProfileDetailActivity3 {
        signIn(backend)
        val intent = Intent(RuntimeEnvironment.getApplication(), ProfileDetailActivity3::class.java)
            .putExtra("profile_type", "matches").putExtra("static", true).putExtra("profile_id", id)
            .putStringArrayListExtra("profiles", arrayListOf("ZLV2001", "ZLV2002", "ZLV2003"))
        val activity = Robolectric.buildActivity(ProfileDetailActivity3::class.java, intent).setup().get()
        repeat(10) { if (activity.profilePagerFragment.currentFragment?.profile == null) settle(1000) }
        settle()
        return activity
    }

    /** Lets background work and the main looper run for [millis]. */
    fun settle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the entry of the profile menu [sheet] whose title contains [title]; the sheet closes. */
    fun choose(sheet: ProfileOptionBottomSheet, title: String) {
        val rows = sheet.binding.llMenuContainer
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { row -> textsOf(row).any { it.contains(title, ignoreCase = true) } }.let { tap(it) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    /**
     * Asserts that the member can see [view] once the lists and scroll views around it are
     * scrolled to it, as the member scrolls: it is shown, and some of it lies within the visible
     * part of the screen (its window's frame, inside each of its parents).
     */
    fun <T : View> assertShown(view: T): T {
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        shadowOf(Looper.getMainLooper()).idle()
        val rect = Rect()
        val name = if (view.id > 0) view.resources.getResourceEntryName(view.id) else view.javaClass.simpleName
        assertTrue("$name is not shown", view.isShown)
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        assertTrue("$name is off the screen (at ${at.toList()}, ${view.width}x${view.height})", view.getGlobalVisibleRect(rect) && !rect.isEmpty)
        return view
    }

    /** Taps [view] as the member does: it must be on the screen. */
    fun tap(view: View) {
        assertShown(view).performClick()
    }

    /** The fragments of [activity], each followed by those it holds, at every depth. */
    fun fragments(activity: androidx.fragment.app.FragmentActivity): List<androidx.fragment.app.Fragment> {
        fun under(f: androidx.fragment.app.Fragment): List<androidx.fragment.app.Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { under(it) }
        return activity.supportFragmentManager.fragments.flatMap { under(it) }
    }

    /** The views of [type] under [root], [root] included. */
    fun <T : View> viewsOf(root: View, type: Class<T>): List<T> = when {
        type.isInstance(root) -> listOf(type.cast(root)!!)
        root is ViewGroup -> (0 until root.childCount).flatMap { viewsOf(root.getChildAt(it), type) }
        else -> emptyList()
    }

    /** The full-screen list of [listing] ("see all"), settled, with its cards by profile id. */
    fun openList(listing: String, block: (MatchesActivity2, () -> Map<String, ProfileCardView2>) -> Unit) {
        val intent = Intent(RuntimeEnvironment.getApplication(), MatchesActivity2::class.java)
            .putExtra("profile_type", listing).putExtra("from_listing", true)
        Robolectric.buildActivity(MatchesActivity2::class.java, intent).setup().use { controller ->
            settle(3000)
            block(controller.get()) {
                viewsOf(controller.get().window.decorView, ProfileCardView2::class.java).associateBy { it.currentProfile.id }
            }
        }
    }

    /** The texts of the visible text views under [view]. */
    fun textsOf(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The device's photos (MediaStore's images) for the gallery screens, newest first: id, name
     * and album; `Robolectric.setupContentProvider(Host.FakeMediaStore::class.java, "media")`.
     */
    class FakeMediaStore : ContentProvider() {
        private val rows = listOf(Triple(3L, "c.jpg", "Camera"), Triple(2L, "b.jpg", "Camera"), Triple(1L, "a.jpg", "Camera"), Triple(4L, "d.jpg", "Downloads"))
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor =
            MatrixCursor(projection).apply {
                rows.filter { args == null || it.third == args[0] }.sortedByDescending { it.first }.forEach { row ->
                    addRow(projection!!.map { if (it == MediaStore.Images.Media._ID) row.first else if (it == MediaStore.Images.Media.DISPLAY_NAME) row.second else row.third }.toTypedArray())
                }
            }
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }
}
