package app.snowplow

import android.content.Context
import com.snowplowanalytics.snowplow.tracker.Emitter
import com.snowplowanalytics.snowplow.tracker.Subject
import com.snowplowanalytics.snowplow.tracker.Tracker
import com.snowplowanalytics.snowplow.tracker.emitter.HttpMethod
import com.zalvara.android.data.network.BackendSettings

/**
 * The app's Snowplow tracker: one per process, sending to the backend's collector, with the
 * member's login as the user id of its events (updated when another member is passed).
 */
object SnowplowTrackerProvider {

    private const val NAMESPACE = "zalvara-android"
    private const val APP_ID = "zalvara"

    private var tracker: Tracker? = null
    private var subject: Subject? = null

    @JvmStatic
    @Synchronized
    fun getTracker(context: Context, memberLogin: String?): Tracker {
        val current = tracker ?: create(context.applicationContext).also { tracker = it }
        memberLogin?.let { subject?.setUserId(it) }
        return current
    }

    private fun create(context: Context): Tracker {
        val emitter = Emitter.EmitterBuilder(BackendSettings.baseUrl + "snowplow", context)
            .method(HttpMethod.POST)
            .build()
        val newSubject = Subject.SubjectBuilder().context(context).build().also { subject = it }
        return Tracker.init(
            Tracker.TrackerBuilder(emitter, NAMESPACE, APP_ID, context)
                .subject(newSubject)
                .base64(false)
                .build()
        )
    }
}
