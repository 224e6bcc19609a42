/*
 * Calls the expiring-interest API on the IO dispatcher with the member's login. It keeps the
 * profiles returned by the last accept-all so their photos can be read later. Until acceptAll has
 * succeeded, getAvatarUrlsForAllProfiles gives an empty list and a count of 0.
 */
package com.zalvara.android.ui.inbox.expiring

import app.chat.dialog.EventJourney
import com.zalvara.android.data.network.soa_api.inbox.IExpiringInterestAPI
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.getMemberLogin
import com.zalvara.android.ui.profile.detail.data.Profile
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import melbelix.AvatarStats
import javax.inject.Inject

class ExpiringInterestRepo @Inject constructor(
    private val preferenceHelper: IPreferenceHelper,
    private val expiringApi: IExpiringInterestAPI
) : IExpiringInterestRepo {

    /** The profiles the last accept-all accepted. */
    private var accepted: List<Profile> = emptyList()

    private val io: CoroutineDispatcher = Dispatchers.IO

    override suspend fun getConfig(): ExpiringInterestConfig? = withContext(io) {
        expiringApi.getConfig(preferenceHelper.getMemberLogin()).data
    }

    override suspend fun acceptAll(eventJourney: EventJourney, message: String) {
        // accepted changes only after the call returns, so a failing call leaves the previous list
        // in place; missing data or profiles store an empty list.
        accepted = withContext(io) {
            expiringApi.acceptAll(preferenceHelper.getMemberLogin(), message, eventJourney.location.orEmpty()).data?.profiles.orEmpty()
        }
    }

    /**
     * A profile without a small display picture gets an empty URL, so each accepted profile keeps
     * its entry and the count matches the list.
     */
    override suspend fun getAvatarUrlsForAllProfiles(): AvatarStats =
        AvatarStats(accepted.map { (it.photoDetails.displayPicture?.smallImage ?: "") to it.account.memberlogin }, accepted.size)
}
