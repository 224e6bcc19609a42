package apprating

import app.chat.dialog.EventJourney
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.utils.tracking.FirebaseTracking
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

/**
 * The rating prompt's state (its step, out of [stepCount], and whether it is done) in the
 * preferences, its Firebase events, and the feedback form sent to the server.
 */
@Singleton
class AppRatingRepository @Inject constructor(
    private val preferenceUtil: PreferenceUtil,
    private val retrofit: Provider<Retrofit>
) {
    private interface Api {
        @POST("api/app-rating/feedback")
        fun submit(@Body body: Map<String, String>): Call<Map<String, Any?>>
    }

    private var step = preferenceUtil.getPreferenceInt(STEP)

    fun isDismissed(): Boolean = preferenceUtil.getBooleanPreference(COMPLETED)

    fun currentStep(): Int = step

    fun stepCount(): Int = STEPS

    fun nextStep() {
        step++
    }

    fun persistState() {
        preferenceUtil.setPreference(STEP, step)
    }

    fun markCompleted() {
        preferenceUtil.setPreference(COMPLETED, true)
    }

    /** The event's Firebase name is its name followed by the journey's source. */
    fun logEvent(name: String, eventJourney: EventJourney) {
        FirebaseTracking.trackEvent(name + eventJourney.source)
    }

    /** Sends the form off the calling thread; a failed send is dropped. */
    fun submitFeedback(feedback: Map<String, String>) {
        val body = feedback + ("memberlogin" to preferenceUtil.memberLogin.orEmpty())
        Thread { runCatching { retrofit.get().create(Api::class.java).submit(body).execute() } }.start()
    }

    private companion object {
        const val STEPS = 3
        const val STEP = "app_rating_step"
        const val COMPLETED = "app_rating_completed"
    }
}
