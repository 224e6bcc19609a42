/*
 * Stand-in for the call service's account side of the meet repository (the VoIP SDK's project,
 * which can't be had here): signing up gives the signed-in member a login for this process, which
 * getCredentials then returns; the details of a call are kept in memory; the chat's call banner
 * does not show. No call is placed or received.
 */
package com.zalvara.android.ui.chat.meet.repo

import app.chat.dialog.EventJourney
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.member.MemberRepo
import com.zalvara.android.ui.chat.meet.IZalvaraMeetRepo
import com.zalvara.android.ui.chat.meet.ZalvaraMeetLoginCredentials
import com.zalvara.android.ui.chat.meet.ZalvaraMeetProjectDetails
import com.zalvara.android.ui.chat.meet.ui.CallDetails
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ZalvaraMeetRepo @Inject constructor(private val memberRepo: MemberRepo) : IZalvaraMeetRepo {

    private var login: ZalvaraMeetLoginCredentials? = null

    /** The calls saved, with their duration. */
    val savedCalls = mutableListOf<Pair<CallDetails, String>>()

    override suspend fun signUp(): Resource<ZalvaraMeetLoginCredentials> {
        val member = memberRepo.getMemberData()?.account?.memberlogin ?: return Resource.error("Not signed in")
        return Resource.success(ZalvaraMeetLoginCredentials(member, UUID.randomUUID().toString()).also { login = it })
    }

    override fun getCredentials(): ZalvaraMeetProjectDetails.Credentials =
        ZalvaraMeetProjectDetails.Credentials(login?.userName.orEmpty(), login?.password.orEmpty())

    override suspend fun saveCallDetails(callDetails: CallDetails, callDuration: String, eventJourney: EventJourney): Resource<Unit> {
        savedCalls += callDetails to callDuration
        return Resource.success(Unit)
    }

    override fun shouldShowChatBanner(): Boolean = false
}
