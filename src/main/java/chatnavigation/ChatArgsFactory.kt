package chatnavigation

import android.content.Context
import android.os.Bundle
import app.chat.dialog.EventJourney
import com.zalvara.android.utils.tracking.snow_plow.Schema
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowBatchTracker
import com.zalvara.android.utils.tracking.snow_plow.TrueViewTracking

/**
 * Builds the arguments of the private chat screen for a profile, and records the chat opening: the
 * profile counts as truly viewed from the journey's listing.
 */
object ChatArgsFactory {

    const val KEY_PROFILE_ID = "ProfileId"
    const val KEY_SOURCE = "source"

    @JvmStatic
    fun create(
        context: Context,
        profileId: String,
        snowPlowBatchTracker: SnowPlowBatchTracker,
        trueViewTracking: TrueViewTracking,
        eventJourney: EventJourney
    ): Bundle {
        trueViewTracking.track(eventJourney, "chat_opened", profileId)
        snowPlowBatchTracker.track(
            Schema.generic_project_tracking_schema,
            mapOf(
                "project_name" to "chat",
                "event_name" to "chat_opened",
                "profileid" to profileId,
                "source" to eventJourney.source,
                "app_package" to context.packageName
            )
        )
        return Bundle().apply {
            putString(KEY_PROFILE_ID, profileId)
            putString(KEY_SOURCE, eventJourney.source)
        }
    }
}
