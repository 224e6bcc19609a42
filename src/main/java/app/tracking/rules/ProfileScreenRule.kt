/*
 * Matches the profile screen for any profile type and reports it with fixed strings: profile as
 * both search and tracking section and app_newmatches_profile as event name.
 */
package app.tracking.rules

import javax.inject.Inject
import com.zalvara.android.tracking.metadata.SCREEN

internal class ProfileScreenRule @Inject constructor() : AbstractTrackingRule() {

    companion object

    private val bannerName = "app_newmatches_profile"
    private val profileSection = "profile"
    private val platformName = "mobile_profile"
    private val profileEntry = "profile"

    override fun searchSection() = profileEntry

    override fun platformName() = platformName

    override fun trackingSection() = profileSection

    override fun eventName() = bannerName

    override fun canHandle(metaData: RuleMetaData) = metaData.screen == SCREEN.PROFILE
}
