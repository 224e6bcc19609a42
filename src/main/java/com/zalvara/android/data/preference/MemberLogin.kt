@file:JvmName("MemberLoginProperty")

package com.zalvara.android.data.preference

/** The signed-in member's login, "" when none is stored (see [getMemberLogin]). */
val IPreferenceHelper.memberLogin: String
    get() = getMemberLogin(this)
