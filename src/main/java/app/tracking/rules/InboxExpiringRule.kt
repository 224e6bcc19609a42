package app.tracking.rules

import com.zalvara.android.tracking.metadata.SCREEN
import javax.inject.Inject

/**
 * The expiring requests' screen (ExpiringInboxListFragmentV2, the inbox's EXPIRING screen),
 * whatever listing it shows first: one inbox section for all of them.
 */
internal class InboxExpiringRule @Inject constructor() : AbstractTrackingRule() {

    override fun searchSection() = "inbox-expiring_interests"

    override fun platformName() = "mobile_profile"

    override fun trackingSection() = "inbox-expiring_interests"

    override fun eventName() = "app_expiring_listing"

    override fun canHandle(metaData: RuleMetaData) = metaData.screen == SCREEN.INBOX_EXPIRING
}
