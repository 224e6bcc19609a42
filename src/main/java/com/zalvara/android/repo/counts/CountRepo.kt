package com.zalvara.android.repo.counts

import com.zalvara.android.data.network.models.request.batch.CountBatch
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.repo.auth.batch.IBatchApi
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.melvozo.helpers.arch.Status
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * The listing counts: cached ones from [CountLocalProvider], fresh ones from the count batch call,
 * whose answer is stored in the cache before it is returned.
 */
class CountRepo @Inject constructor(
    private val batchApi: IBatchApi,
    private val countLocalProvider: CountLocalProvider,
    private val preferenceUtil: PreferenceUtil
) {

    /** The cached counts of those [profileTypes] that have one. */
    fun getCounts(profileTypes: List<ProfileTypeConstants>): Map<ProfileTypeConstants, CountValue> =
        countLocalProvider.getCounts(profileTypes)

    fun getCount(profileType: ProfileTypeConstants): CountValue? = countLocalProvider.getCount(profileType)

    /**
     * Asks the server for the counts, stores them and returns those of [profileTypes]; null when
     * the call did not succeed (the cache is left as it was).
     */
    suspend fun fetchCounts(profileTypes: List<ProfileTypeConstants>): Map<ProfileTypeConstants, CountValue>? =
        withContext(Dispatchers.IO) {
            val memberLogin = preferenceUtil.getPreference(MEMBER_LOGIN)
            val batch = CountBatch(
                mapOf(INVITATIONS to IBatchApi.BatchItem("GET", "/api/invitations/$memberLogin/counts"))
            )
            val resource = batchApi.fetchCount(memberLogin, batch)
            val response = resource.data
            if (resource.status == Status.SUCCESS && response != null) {
                CountResponseProcessor(countLocalProvider).update(response, false)
                countLocalProvider.getCounts(profileTypes)
            } else null
        }

    private companion object {
        const val MEMBER_LOGIN = "logger_memberlogin"
        const val INVITATIONS = "invitations"
    }
}
