package com.zalvara.android.data.preference

/**
 * The signed-in member's login from the stored member info, "" when none is stored.
 */
fun getMemberLogin(preferenceHelper: IPreferenceHelper): String =
    preferenceHelper.memberInfo.memberLogin.orEmpty()

/** [getMemberLogin] called on the helper. */
@JvmName("memberLoginOf")
fun IPreferenceHelper.getMemberLogin(): String = getMemberLogin(this)
