/*
 * Stand-in for the call SDK behind the app's meet manager: the VoIP SDK can't be had here. Its
 * session is started for the signed-in member (initialize); no call is placed or received.
 */
package com.zalvara.android.ui.chat.meet

import com.zalvara.android.repo.member.MemberRepo
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ZalvaraMeetManager @Inject constructor(private val memberRepo: MemberRepo) : IZalvaraMeetManager {

    /** The member the SDK session was started for, null before [initialize]. */
    var sessionMember: String? = null
        private set

    override fun initialize() {
        sessionMember = memberRepo.getMemberData()?.account?.memberlogin
    }
}
