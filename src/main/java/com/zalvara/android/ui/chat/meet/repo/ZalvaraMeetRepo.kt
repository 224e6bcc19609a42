/*
 * Keeps the member's account on the call service. signUp asks the service for a login and stores
 * its user name and password in PrefSaverOld under two fixed keys, which getCredentials reads
 * back. saveCallDetails posts one finished call under the member's id, as a flat string map merged
 * with the event journey's map. A thrown exception or a failed status from either service call
 * becomes an error Resource.
 */
package com.zalvara.android.ui.chat.meet.repo

import app.chat.dialog.EventJourney
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.PrefSaverOld
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.chat.meet.IZalvaraMeetRepo
import com.zalvara.android.ui.chat.meet.ZalvaraMeetLoginCredentials
import com.zalvara.android.ui.chat.meet.ZalvaraMeetProjectDetails
import com.zalvara.android.ui.chat.meet.data.ZalvaraMeetApi
import com.zalvara.android.ui.chat.meet.ui.CallDetails

/**
 * The member's account on the call service: the login the call SDK signs in with (signed up for
 * once, then kept), and the calls made, saved with their duration.
 */
class ZalvaraMeetRepo(
    private val appPreferenceHelper: AppPreferenceHelper,
    private val zalvaraMeetApi: ZalvaraMeetApi,
    private val prefSaverOld: PrefSaverOld
) : IZalvaraMeetRepo {

    override suspend fun signUp(): Resource<ZalvaraMeetLoginCredentials> {
        val member = appPreferenceHelper.memberId
        // A null or blank id stops here, before any request is made.
        if (member.isNullOrBlank()) return Resource.error("Not signed in")
        val answer = runCatching { zalvaraMeetApi.signUp(member) }.getOrNull()
        // The login is stored only when the reply is successful and has a body. Otherwise nothing
        // is written and any credentials saved earlier stay.
        val login = answer?.body()?.takeIf { answer.isSuccessful } ?: return Resource.error("Could not sign up for calls")
        prefSaverOld.save(USER, login.userName)
        prefSaverOld.save(PASSWORD, login.password)
        return Resource.success(login)
    }

    /**
     * orEmpty turns a missing stored value into an empty string. Before any successful signUp,
     * this gives a Credentials with an empty user and password rather than null.
     */
    override fun getCredentials(): ZalvaraMeetProjectDetails.Credentials =
        ZalvaraMeetProjectDetails.Credentials(prefSaverOld.get(USER).orEmpty(), prefSaverOld.get(PASSWORD).orEmpty())

    override suspend fun saveCallDetails(callDetails: CallDetails, callDuration: String, eventJourney: EventJourney): Resource<Unit> {
        val member = appPreferenceHelper.memberId ?: return Resource.error("Not signed in")
        // The journey's entries are added after the call's own. If the journey has a key equal to
        // one of these (for example duration), its value replaces the call's value in the sent
        // map.
        val call = mapOf(
            "call_id" to callDetails.callId, "profileid" to callDetails.profileId, "call_type" to callDetails.callType.name,
            "initiator" to callDetails.isInitiator.toString(), "start" to callDetails.callStartTime, "duration" to callDuration,
            "end_reason" to callDetails.endReason
        ) + eventJourney.toMap()
        val answer = runCatching { zalvaraMeetApi.saveCallDetails(member, call) }.getOrNull()
        // Only the reply status is checked; the body is not read.
        return if (answer?.isSuccessful == true) Resource.success(Unit) else Resource.error("The call was not saved")
    }

    /**
     * Always false: this repository never asks for the chat banner.
     */
    override fun shouldShowChatBanner(): Boolean = false

    private companion object {
        const val USER = "zalvara_meet_user"
        const val PASSWORD = "zalvara_meet_password"
    }
}
