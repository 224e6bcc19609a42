/*
 * Tests behaviour that MainActivity gets as a BaseActivity. startAfterPauseOf seeds
 * EntryPointHolder with "old", stores an entry point and a pause time some minutes back, then only
 * creates MainActivity. After 41 minutes the entry point is cleared along with both stored keys,
 * and after 39 the stored one is restored. The pause time is removed in both cases. A lost
 * connection must show the offline toast once.
 */
package com.zalvara.android.ui.matches.revamp

import android.content.Intent
import android.net.ConnectivityManager
import app.chat.di.EntryPointHolder
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.utils.constants.AppConstants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import standin.BackendStandIn

/** The entry point after a pause, and the offline toast, on every BaseActivity. */
@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    private val backend = BackendStandIn.start()
    private val prefs = PreferenceUtil.getInstance(RuntimeEnvironment.getApplication())

    @After
    fun stop() = backend.stop()

    private fun startAfterPauseOf(minutes: Long) {
        EntryPointHolder.setEntryPoint("old")
        prefs.setPreference(AppConstants.EVTPTVAL, "bm90aWZpY2F0aW9u")
        // The pause time is stored in milliseconds. For example, 41 minutes gives now minus
        // 2,460,000.
        prefs.setPreference("pause_time", System.currentTimeMillis() - minutes * 60_000)
        Robolectric.buildActivity(MainActivity::class.java).create()
    }

    @Test
    fun moreThanFortyMinutesAwayClearsTheEntryPoint() {
        startAfterPauseOf(41)
        assertEquals("", EntryPointHolder.getEntryPoint())
        assertFalse(prefs.hasContainedPreferenceKey(AppConstants.EVTPTVAL))
        assertFalse(prefs.hasContainedPreferenceKey("pause_time"))
    }

    @Test
    fun aShortPauseRestoresTheStoredEntryPoint() {
        startAfterPauseOf(39)
        assertEquals("bm90aWZpY2F0aW9u", EntryPointHolder.getEntryPoint())
        assertFalse(prefs.hasContainedPreferenceKey("pause_time"))
    }

    @Test
    fun losingTheConnectionShowsTheToastOnce() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val offline = Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true)
        // The first offline intent goes straight to the receiver and shows the toast. The same
        // intent then goes out as a system broadcast, and the count must stay at 1.
        activity.mConnectionDetector.onReceive(activity, offline)
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
        activity.sendBroadcast(offline)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(1, ShadowToast.shownToastCount())
    }
}
