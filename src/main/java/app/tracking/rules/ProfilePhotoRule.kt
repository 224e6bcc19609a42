/*
 * Matches the profile photo screen and derives both sections from the base class's current
 * journey, with app_photoalbum as the event name.
 */
package app.tracking.rules

import javax.inject.Inject
import app.chat.dialog.EventJourney
import com.zalvara.android.tracking.metadata.SCREEN

internal class ProfilePhotoRule @Inject constructor() : AbstractTrackingRule() {

    /**
     * Any section containing profile, such as profile itself, gives photo-profile; any other
     * section gives photo-list.
     */
    private fun photoKey(to: EventJourney) = if (to.section.contains("profile"))
        "photo-profile" else "photo-list"

    private val bannerName = "app_photoalbum"
    private val platformName = "mobile_profile"

    /**
     * An event name containing daily5 forces searchresult as the search section. The tracking
     * section still comes from photoKey alone.
     */
    private fun resolveSection(to: EventJourney) = if (to.eventName.contains("daily5"))
        "searchresult" else photoKey(to)

    override fun searchSection() = resolveSection(currentEventJourney())

    override fun platformName() = platformName

    override fun trackingSection() = photoKey(currentEventJourney())

    override fun eventName() = bannerName

    override fun canHandle(metaData: RuleMetaData) =
        metaData.screen == SCREEN.PROFILE_PHOTO
}
