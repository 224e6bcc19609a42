package com.zalvara.android.ui.chat.meet_tab

import app.chat.dialog.EventJourney
import app.tracking.rules.RuleMetaData
import app.tracking.rules.TrackingRule
import com.zalvara.android.tracking.metadata.SCREEN
import javax.inject.Inject

/**
 * The journey of the meets screens (the meets tab's online members and the call screen, both
 * SCREEN.ZALVARA_MEET): the online members' section, the name their upgrade referral carries.
 */
class MeetsTabEventJourneyCreator @Inject constructor() : TrackingRule {

    override fun canHandle(metaData: RuleMetaData) = metaData.screen == SCREEN.ZALVARA_MEET

    override fun create(existingEventJourney: EventJourney, metaData: RuleMetaData) = existingEventJourney.copy(
        eventName = "online_members_zalvara_meet",
        section = "chat",
        platform = "mobile_profile",
        interestRef = "online_members_zalvara_meet",
        location = "online_members_zalvara_meet",
        profileType = metaData.profileType,
        tab = metaData.tab
    )
}
