/*
 * Covers three things the app reads from the backend: experiment buckets kept in preferences, a
 * Firebase Remote Config flag that picks the pitch type, and error labels fetched through Retrofit
 * and cached in Room. Each test starts its own backend in a field initializer and stops it after
 * the test. The bucket test writes through one ExperimentStore and reads through a fresh one over
 * the same application preferences, so the values must survive a new instance. The error-label
 * test counts backend calls to show that the second lookup is answered from the database.
 */
package app.experiment2

import androidx.room.Room
import app.remoteconfig.FirebaseConfigInitializer
import com.zalvara.android.data.db.RoomAppDatabase
import com.zalvara.android.di.CoreModule
import com.zalvara.android.repo.ApiService
import com.zalvara.android.repo.ErrorLabelRepo
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.relationship.views.EvriNorType
import evrinor.PitchTypeState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.BackendStandIn

/** Experiment buckets, remote config and server error labels as the app reads them. */
@RunWith(RobolectricTestRunner::class)
class ExperimentsAndRemoteConfigTest {
    private val backend = BackendStandIn.start()

    @After
    fun stop() = backend.stop()

    @Test
    fun storedBucketsResolveAndUnknownOnesFallBack() {
        val store = ExperimentStore(PreferenceStore(RuntimeEnvironment.getApplication()))
        // The test expects B back for CA000252, A for the unrecognised value Z stored under
        // CA000324, and O from getBucketCa000324A.
        store.setExperimentData(mapOf("CA000252" to "B", "CA000324" to "Z"))
        val resolver = ExperimentResolver()
        // read back as a new session would
        val reloaded = ExperimentStore(PreferenceStore(RuntimeEnvironment.getApplication()))
        assertEquals(ExperimentBucket.B, resolver.getBucketCa000252(reloaded))
        assertEquals(ExperimentBucket.A, resolver.getBucketCa000324(reloaded))
        assertEquals(ExperimentBucket.O, resolver.getBucketCa000324A(reloaded))
        // After logout, a fresh store resolves CA000252 to A again, so logout must remove the
        // stored buckets from preferences.
        reloaded.logout()
        assertEquals(ExperimentBucket.A, resolver.getBucketCa000252(ExperimentStore(PreferenceStore(RuntimeEnvironment.getApplication()))))
    }

    @Test
    fun remoteConfigPicksThePitch() {
        backend.state.remoteConfig["first_new_pitch_enabled"] = "true"
        // as MyApplication does at start (here the backend stand-in starts after the application)
        FirebaseConfigInitializer.fetchRemoteConfig()
        val deadline = System.currentTimeMillis() + 10_000
        while (!FirebaseRemoteConfig.getInstance().getBoolean("first_new_pitch_enabled")) {
            check(System.currentTimeMillis() < deadline) { "remote config not fetched" }
            Thread.sleep(20)
        }
        val pitch = PitchTypeState()
        // PitchTypeState keeps its first answer. The call with B gives the new pitch, and the
        // later call with A returns that same pitch until logout clears it. After that, A gives
        // PREMIUM_PITCH_OLD.
        assertEquals(EvriNorType.PREMIUM_PITCH_NEW_1, pitch.getPitchType(ExperimentBucket.B))
        // the first answer holds until logout
        assertEquals(EvriNorType.PREMIUM_PITCH_NEW_1, pitch.getPitchType(ExperimentBucket.A))
        pitch.logout()
        assertEquals(EvriNorType.PREMIUM_PITCH_OLD, pitch.getPitchType(ExperimentBucket.A))
    }

    @Test
    fun errorLabelsAreFetchedOnceStoredAndFilledForTheProfile() {
        backend.state.errorLabels += mapOf("shortcode" to "connect_limit", "membership" to "free",
            "header" to "{name} can't be reached", "message" to "Upgrade to write to {him_her}")
        val core = CoreModule()
        // Uses an in-memory database with main-thread queries allowed, so the repository's lookups
        // can run directly on the test thread.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), RoomAppDatabase::class.java).allowMainThreadQueries().build()
        val repo = ErrorLabelRepo(ApiService(core.provideRetrofit(core.provideOkHttpClient())), db.errorLabels())

        // The {name} and {him_her} placeholders are filled from the arguments. For example, Ravi
        // and MALE give "Ravi can't be reached" and "Upgrade to write to him".
        val label = repo.getErrorLabelMapping("connect_limit", "Ravi", GenderEnum.MALE, "free")!!
        assertEquals("Ravi can't be reached", label.header)
        assertEquals("Upgrade to write to him", label.message)
        // stored: a second label is read from the database, not fetched again
        assertEquals("Upgrade to write to her", repo.getErrorLabelMapping("connect_limit", "Asha", GenderEnum.FEMALE, "free")!!.message)
        // A single request to /api/error-labels across both lookups shows that the second lookup
        // did not fetch again.
        assertEquals(1, backend.callsTo("/api/error-labels").size)
        // no label for another membership
        assertNull(repo.getErrorLabelMapping("connect_limit", "Ravi", GenderEnum.MALE, "premium"))
    }
}
