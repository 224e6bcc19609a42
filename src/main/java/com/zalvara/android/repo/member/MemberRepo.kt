package com.zalvara.android.repo.member

import com.zalvara.android.repo.member.data.MemberData

/**
 * The signed-in member's own data.
 */
interface MemberRepo {

    /** Null while no member is signed in or the data has not been loaded. */
    fun getMemberData(): MemberData?
}
