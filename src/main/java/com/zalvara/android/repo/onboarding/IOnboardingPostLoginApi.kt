package com.zalvara.android.repo.onboarding

/** Tells the server that the member has been shown the onboarding picks after logging in. */
interface IOnboardingPostLoginApi {
    suspend fun updateOnboardingShownPostLogin(memberLogin: String)
}
