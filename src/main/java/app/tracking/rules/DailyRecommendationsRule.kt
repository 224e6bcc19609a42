/*
 * Matches daily recommendation profiles on the DR screen only.
 */
package app.tracking.rules

import javax.inject.Inject
import app.chat.dialog.EventJourney
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

internal class DailyRecommendationsRule @Inject constructor() : TrackingRule {

    override fun canHandle(metaData: RuleMetaData) = metaData.profileType ==
        ProfileTypeConstants.daily_recommendations && metaData.screen == SCREEN.DR

    /**
     * Discards both the incoming journey and the metadata and builds a new journey from six fixed
     * strings, so nothing carried in earlier survives.
     */
    override fun create(existingEventJourney: EventJourney, metaData: RuleMetaData) =
        EventJourney(
            "daily5",
            "profile",
            "mobile_profile",
            "daily-recommendations",
            "daily-recommendations",
            "app_others"
        )
}
