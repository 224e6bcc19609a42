package com.zalvara.android.ui.on_boarding

import app.data.profiles.OnboardingProfileRepo
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.Dao.MatchesTableModelDao
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.getMemberLogin
import com.zalvara.android.ui.chat.chat.db.DatabaseManager
import com.zalvara.android.ui.profile.detail.data.Profile
import executors.AppExecutors
import javax.inject.Inject

/**
 * Fetches the member's onboarding picks (the first batch of matches shown after registration or
 * on a daily/weekly trigger) and stores their ids as the onboarding list, which the onboarding
 * screen opens on.
 */
class OnboardingRepo @Inject constructor(
    private val onboardingProfileRepo: OnboardingProfileRepo,
    private val preferenceHelper: IPreferenceHelper,
    private val executors: AppExecutors
) {
    /** Why the onboarding list is shown; the name is sent to the server as is. */
    enum class TriggerType {
        reg,
        dailyTrigger,
        weeklyTrigger
    }

    /**
     * Fetches the onboarding picks for [triggerType] off the main thread, stores them, and calls
     * [onSuccess] with them (or [onFailure] with the error text) on the main thread. [source]
     * names the screen asking, for the log.
     */
    fun checkOnboarding(
        onSuccess: (List<Profile>) -> Unit,
        onFailure: (String) -> Unit,
        source: String,
        triggerType: TriggerType
    ) {
        executors.networkIO().execute {
            val result = onboardingProfileRepo.fetchProfileList(preferenceHelper.getMemberLogin(), triggerType, null)
            val profiles = result.data?.profiles.orEmpty()
            if (result.status == Status.SUCCESS) {
                storeOnboardingMatches(profiles)
                executors.mainThread().execute { onSuccess(profiles) }
            } else {
                val message = result.errorModel?.message ?: result.message ?: "$source: onboarding list unavailable"
                executors.mainThread().execute { onFailure(message) }
            }
        }
    }

    private fun storeOnboardingMatches(profiles: List<Profile>) {
        val dao = MatchesTableModelDao(DatabaseManager.getInstance().db, MatchesTableModelDao::class.java)
        dao.replaceMatches(ONBOARDING_MATCHES_TYPE, profiles.map { it.account.memberlogin.ifEmpty { it.id } })
    }

    companion object {
        /** The stored list type of the onboarding picks. */
        const val ONBOARDING_MATCHES_TYPE = "8"
    }
}
