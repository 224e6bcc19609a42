/*
 * Drives the launch batch that AppLaunch builds from the stored member login and autologin token,
 * then checks what it stores afterwards: the is_renew_membership flag and the experiment buckets.
 * One test starts MainActivity and waits for the batch to reach the backend, because the launch
 * runs on its own thread and stores its results later. The other tests call appLaunch().run()
 * directly and check its boolean result. signIn must run before any launch, because the request is
 * built from those two preferences.
 */
package app.session

import app.chat.di.Injector
import app.experiment2.ExperimentResolver
import app.experiment2.ExperimentStore
import app.experiment2.PreferenceStore
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.BackendStandIn

/** The app-launch batch at start, and the renew flag it brings. */
@RunWith(RobolectricTestRunner::class)
class AppLaunchTest {
    private val backend = BackendStandIn.start()
    private val prefs = PreferenceUtil.getInstance(RuntimeEnvironment.getApplication())

    @After
    fun stop() = backend.stop()

    /**
     * The default is the token the backend accepts. Any other value, such as "expired" below,
     * makes the launch fail.
     */
    private fun signIn(token: String = backend.state.member.autologinToken) {
        prefs.setPreference(AppLaunch.MEMBER_LOGIN, backend.state.member.memberlogin)
        prefs.setPreference(AppLaunch.AUTOLOGIN_TOKEN, token)
    }

    /**
     * Polls the backend's recorded calls every 20 ms for up to 10 s and returns the first call
     * matching the pattern that ends in /appLaunch/batch.
     */
    private fun awaitLaunchBatch(): BackendStandIn.Call {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            backend.callsTo(".*/appLaunch/batch").firstOrNull()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no launch batch reached the backend")
    }

    @Test
    fun startSendsTheLaunchBatchAndStoresWhatItBrings() {
        signIn()
        backend.state.member.renewMembership = true
        backend.state.experiments["CA000252"] = "B"
        Robolectric.buildActivity(MainActivity::class.java).setup()

        val call = awaitLaunchBatch()
        // The batch keys must be exactly these ten sections; a missing or extra section fails the
        // comparison.
        val batch = call.body!!.asJsonObject.getAsJsonObject("batch").keySet()
        assertEquals(setOf("memberData", "appData", "draftSettings", "memberContact", "connectDraftList", "consents",
            "memberships", "notifications", "screening", "viewConfig"), batch)
        assertEquals("true", call.body!!.asJsonObject.getAsJsonObject("updateLogin").getAsJsonObject("metadata")["autologin_flag"].asString)
        // the results are stored once the launch thread is done
        waitUntil { prefs.hasContainedPreferenceKey("is_renew_membership") }
        assertTrue(renewFlag())
        waitUntil { experiments().getBucket("CA000252") != null }
        assertEquals(ExperimentBucket.B, ExperimentResolver().getBucketCa000252(experiments()))
    }

    @Test
    fun profileInSoaBucketBTakesTheRenewFlagFromMemberships() {
        signIn()
        // With profile_in_soa_ab set to B, renewMembership true and membershipRenews false, the
        // flag is expected to end up false. This shows that the memberships value decides, but
        // only from the second run on, once the first run has stored the bucket.
        backend.state.experiments["profile_in_soa_ab"] = "B"
        backend.state.member.renewMembership = true
        backend.state.member.membershipRenews = false
        assertTrue(Injector.getInjector().appLaunch().run())
        // first run stores the experiments; the second reads the flag from the memberships block
        assertTrue(Injector.getInjector().appLaunch().run())
        assertFalse(renewFlag())
    }

    @Test
    fun aRefusedTokenStoresNothing() {
        signIn(token = "expired")
        // With a refused token, run returns false and neither the renew flag nor any bucket is
        // written.
        assertFalse(Injector.getInjector().appLaunch().run())
        assertFalse(prefs.hasContainedPreferenceKey("is_renew_membership"))
        assertEquals(null, experiments().getBucket("CA000252"))
    }

    /**
     * Reads the raw SharedPreferences file with a default of false, so a missing key and a stored
     * false look the same. That is why the first test waits for the key to exist before checking
     * the value.
     */
    private fun renewFlag() =
        RuntimeEnvironment.getApplication().getSharedPreferences("zalvara_preferences", 0).getBoolean("is_renew_membership", false)

    /** The experiments as the app reads them back from storage. */
    private fun experiments() = ExperimentStore(PreferenceStore(RuntimeEnvironment.getApplication()))

    /**
     * Polls every 20 ms and fails with an IllegalStateException reading "timed out" after 10 s.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
        }
    }
}
