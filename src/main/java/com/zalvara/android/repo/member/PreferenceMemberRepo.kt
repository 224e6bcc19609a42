package com.zalvara.android.repo.member

import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.repo.member.data.MemberData
import javax.inject.Inject

/**
 * The signed-in member as the preferences hold it since login (login, name, gender, membership);
 * null when nobody is signed in (no member login stored).
 */
class PreferenceMemberRepo @Inject constructor(
    private val prefs: IPreferenceHelper
) : MemberRepo {

    override fun getMemberData(): MemberData? {
        val info = prefs.memberInfo ?: return null
        if (info.memberLogin.isBlank()) return null
        return MemberData(
            MemberData.Account(
                memberlogin = info.memberLogin,
                displayName = info.displayName,
                gender = info.gender.ifBlank { null },
                isPremium = info.premiumStatus.equals("true", ignoreCase = true),
                membershipDisplayName = info.membershipType
            )
        )
    }
}
