package com.zalvara.android.ui.inbox.expiring

import app.chat.dialog.EventJourney
import melbelix.AvatarStats

/** The expiring requests: their config, accepting them all, and the photos of those accepted. */
interface IExpiringInterestRepo {
    suspend fun getConfig(): ExpiringInterestConfig?

    suspend fun acceptAll(eventJourney: EventJourney, message: String)

    /** The photos (and member logins) of the profiles the last accept-all accepted, and their count. */
    suspend fun getAvatarUrlsForAllProfiles(): AvatarStats
}
