package com.zalvara.android.ui.inbox.expiring

import app.chat.dialog.EventJourney
import com.zalvara.android.data.preference.IPreferenceHelper
import javax.inject.Inject

/** What the expiring listing does: read the config, accept every expiring request. */
class ExpiringInterestUseCase @Inject constructor(
    private val repo: IExpiringInterestRepo,
    private val preferenceHelper: IPreferenceHelper
) {
    suspend fun getConfig(): ExpiringInterestConfig? = repo.getConfig()

    /** Only the exact "true" counts as premium. */
    fun isMemberPremium(): Boolean = "true" == preferenceHelper.memberInfo.premiumStatus

    suspend fun sendAcceptAll(eventJourney: EventJourney, message: String) = repo.acceptAll(eventJourney, message)
}
