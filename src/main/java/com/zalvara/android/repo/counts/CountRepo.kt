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
 * The listing counts: cached ones from [CountLocalProvider], fresh ones from the count batch call
 * (the inbox counts, each match listing's count and the shortlist's), whose answer is stored in
 * the cache before it is returned.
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
            val lists = "/api/profiles/$memberLogin/lists"
            val batch = CountBatch(
                mapOf(INVITATIONS to IBatchApi.BatchItem("GET", "/api/invitations/$memberLogin/counts")) +
                    LISTINGS.mapValues { (_, listing) -> IBatchApi.BatchItem("GET", "$lists/$listing/count") } +
                    (SHORTLIST to IBatchApi.BatchItem("GET", "/api/shortlists/$memberLogin/count"))
            )
            val resource = batchApi.fetchCount(memberLogin, batch)
            val response = resource.data
            if (resource.status == Status.SUCCESS && response != null) {
                // The matches count is taken only when it is asked for.
                CountResponseProcessor(countLocalProvider).update(response, ProfileTypeConstants.matches in profileTypes)
                countLocalProvider.getCounts(profileTypes)
            } else null
        }

    private companion object {
        const val MEMBER_LOGIN = "logger_memberlogin"
        const val INVITATIONS = "invitations"
        const val SHORTLIST = "shortlist"

        /** The batch items of the listing counts, by the name their answer is read under. */
        val LISTINGS = mapOf(
            "preferred" to "matches",
            "recently_joined" to "recently_joined",
            "near_me" to "near_me",
            "discovery_recent_visitors_unviewed" to "recent_visitors/unviewed",
            "broader_unviewed" to "broader/unviewed",
            "reverse_matches" to "reverse/unviewed"
        )
    }
}
