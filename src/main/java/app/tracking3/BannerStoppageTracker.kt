package app.tracking3

import com.zalvara.android.tracking.TrackableEvent
import executors.AppExecutors
import memberrepo.MemberRepository
import javax.inject.Inject

/**
 * Sends the promotional banners' events (BannerTracking's app_banner: received, shown, clicked...,
 * with the banner's type, landing, campaign and the member's login count) to Snowplow.
 */
class BannerStoppageTracker @Inject constructor(
    executors: AppExecutors,
    private val memberRepo: MemberRepository
) : SnowplowTracker(executors) {

    override fun getTrackerName() = "BannerStoppageTracker"

    override fun getSupportedEvents() = listOf(TrackableEvent.app_banner)

    override val schema = "iglu:com.zalvara/banner_stoppage_tracking/jsonschema/1-0-0"

    override fun track(data: Map<String, Any>): Boolean {
        sendFields(data, listOf("state", "type", "landing", "promo_name", "uuid", "login_count", "campaign_id"), memberRepo.getMemberData()?.account?.memberlogin)
        return true
    }
}
