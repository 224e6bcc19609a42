/*
 * Matches featured profiles on the listing or carousel screen and reports the carousel under
 * app_others.
 */
package app.tracking.rules

import javax.inject.Inject
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

internal class FeaturedBannerRule @Inject constructor() : AbstractTrackingRule() {

    private val appSection = "app_others"
    private val searchSection = "searchresult"
    private val platformName = "mobile_profile"

    /**
     * Reads the screen from the base class's current metadata. The listing screen yields
     * matches_premiumplus_carousel_listing, and the carousel screen yields
     * matches_premiumplus_carousel without a suffix.
     */
    private fun carouselKey(): String {
        val optional = currentMetaData().screen
            .let { if (it == SCREEN.LISTING) "_listing" else "" }
        return "matches_premiumplus_carousel$optional"
    }

    override fun searchSection() = searchSection

    override fun platformName() = platformName

    override fun trackingSection() = carouselKey()

    override fun eventName() = appSection

    /**
     * The type check and the screen check must both hold. The screen check accepts exactly the two
     * screens that carouselKey distinguishes.
     */
    override fun canHandle(metaData: RuleMetaData) = metaData.profileType ==
        ProfileTypeConstants.featured && (metaData.screen == SCREEN.LISTING
        || metaData.screen == SCREEN.CAROUSEL)
}
