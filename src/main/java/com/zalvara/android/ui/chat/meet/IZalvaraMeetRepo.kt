/*
 * Declares the call backend operations: signing up for login credentials, reading credentials,
 * saving a finished call with its duration and event journey, and a banner flag.
 */
package com.zalvara.android.ui.chat.meet

import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.chat.meet.ui.CallDetails
import app.chat.dialog.EventJourney

interface IZalvaraMeetRepo {
    suspend fun signUp() : Resource<ZalvaraMeetLoginCredentials>
    fun getCredentials(): ZalvaraMeetProjectDetails.Credentials
    suspend fun saveCallDetails(
        callDetails : CallDetails,
        callDuration: String,
        eventJourney: EventJourney): Resource<Unit>
    fun shouldShowChatBanner(): Boolean
}
