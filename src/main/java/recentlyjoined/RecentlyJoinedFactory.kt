/*
 * Supplies the callbacks that RecentlyJoinedDialog calls: onShown after showing, onDismissed from
 * its dismiss listener, and onUpgrade from its Upgrade button. Each one dispatches a
 * recently_joined_pitch event, the event_type RecentlyJoinedClicksTracker handles, carrying this
 * profile's id and the journey's source.
 */
package recentlyjoined

import android.content.Context
import android.content.Intent
import app.chat.dialog.EventJourney
import app.tracking3.TrackerManager
import com.zalvara.android.ui.payment.pp1_plans.PaymentPlansActivity
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowBatchTracker

/**
 * What the recently-joined premium pitch does for one profile: it tracks when it is shown and
 * dismissed, and the upgrade opens the plans for that profile.
 */
class RecentlyJoinedFactory private constructor(
    private val context: Context,
    val profileId: String,
    private val tracker: TrackerManager,
    val snowPlowBatchTracker: SnowPlowBatchTracker,
    private val eventJourney: EventJourney
) {

    fun onShown() = track("shown")

    fun onDismissed() = track("dismissed")

    /**
     * The Upgrade button also closes the dialog, so one tap tracks "upgrade" here and then
     * "dismissed" through the dismiss listener.
     */
    fun onUpgrade() {
        track("upgrade")
        val intent = Intent(context, PaymentPlansActivity::class.java)
            .putExtra("source", eventJourney.source)
            .putExtra("profile_id", profileId)
        // Android refuses to start an activity from a non-Activity context, such as the
        // application context, unless this flag is set.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun track(action: String) {
        tracker.dispatch(
            mapOf(
                "event_type" to "recently_joined_pitch",
                "action" to action,
                "profile_id" to profileId,
                "source" to eventJourney.source
            )
        )
    }

    companion object {
        @JvmStatic
        fun create(
            context: Context,
            profileId: String,
            tracker: TrackerManager,
            snowPlowBatchTracker: SnowPlowBatchTracker,
            eventJourney: EventJourney
        ): RecentlyJoinedFactory = RecentlyJoinedFactory(context, profileId, tracker, snowPlowBatchTracker, eventJourney)
    }
}
