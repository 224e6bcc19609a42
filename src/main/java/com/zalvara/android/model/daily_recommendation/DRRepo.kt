package com.zalvara.android.model.daily_recommendation

import javax.inject.Inject
import javax.inject.Singleton
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.chat.block.ProfileViewModelContract
import app.chat.dialog.EventJourney
import app.di.ProfilePagingStore
import com.zalvara.android.data.network.soa_api.dr.DRApi
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.getMemberLogin
import com.zalvara.android.data.network.models.response.soa_models.Paginator
import com.zalvara.android.data.retrofitwrapper.NetworkHandler
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.ErrorLabelRepo
import com.zalvara.android.repo.counts.CountLocalProvider
import com.zalvara.android.repo.counts.CountValue
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import dao.ProfileDao
import executors.AppExecutors

/**
 * The daily recommendations of the signed-in member: fetches today's profiles from [api], keeps
 * them with the review progress (how many were reviewed, the last acted-on position, whether the
 * empty state was seen) and keeps the tab count up to date. One for the app, so the screen, its use
 * case and the background work share the progress.
 */
@Singleton
open class DRRepo @Inject constructor(
    private val profileDetailRepo: ProfileViewModelContract,
    private val preference: IPreferenceHelper,
    private val appExecutors: AppExecutors,
    private val api: DRApi,
    private val pageRepo: ProfilePagingStore,
    private val errorLabelRepo: ErrorLabelRepo,
    private val profileDao: ProfileDao,
    private val profileListCountRepo: CountLocalProvider
) : IRenvaNiaRepo {

    private val ids = MutableLiveData<List<String>>()
    private val lock = Any()
    private var profileIds: List<String> = emptyList()
    private var reviewedCount = 0
    private var lastActionPosition = -1
    private var noDRViewed = false
    private var nextRecommendationTime = 0L

    override fun getIds(): LiveData<List<String>> = ids

    /**
     * Fetches today's recommendations on the calling thread; a failed call keeps the current ones.
     * The listing's status (the profile repo's paging store) tells the screen when they are stored.
     */
    override fun refresh() {
        if (!canSync()) return
        pageRepo.postStatusIfAbsent(ProfileTypeConstants.daily_recommendations, Resource.loading())
        val response = NetworkHandler(api.getDailyRecommendations(getMemberLogin(preference))).handle()
        response.data?.let { saveDR(it) }
        pageRepo.postResponse(ProfileTypeConstants.daily_recommendations, response.passWithoutData())
    }

    /** Only a signed-in member has recommendations to sync. */
    protected fun canSync(): Boolean = getMemberLogin(preference).isNotBlank()

    /** Replaces today's recommendations: progress starts over unless the same profiles came back. */
    protected fun saveDR(data: DRApi.DRData) {
        val newIds = data.profileIds.orEmpty()
        synchronized(lock) {
            if (newIds != profileIds) {
                reviewedCount = 0
                lastActionPosition = -1
                noDRViewed = false
            }
            profileIds = newIds
            nextRecommendationTime = data.nextRecommendationTime
        }
        // the listing the screen reads, with its total, so that a stale empty list is held back
        val type = ProfileTypeConstants.daily_recommendations
        pageRepo.storePaginator(type, Paginator(type.toString(), 1, 1, newIds.size, newIds.size))
        appExecutors.diskIO().execute { profileDetailRepo.updateProfileList(type, newIds, false) }
        ids.postValue(newIds)
        publishCount()
    }

    override fun markAsSkipped(id: String, journey: EventJourney) {
        if (!canSync()) return
        val memberLogin = getMemberLogin(preference)
        appExecutors.networkIO().execute {
            NetworkHandler(api.markSkipped(memberLogin, mapOf("profileid" to id, "source" to journey.source))).handle()
        }
    }

    override fun getReviewedStats(): Pair<Int, Int> = synchronized(lock) {
        Pair(profileIds.size - reviewedCount, profileIds.size)
    }

    override fun getNODRViewed(): Boolean = synchronized(lock) { noDRViewed }

    override fun setNODRViewed(value: Boolean) {
        synchronized(lock) { noDRViewed = value }
    }

    /** Time left until the next recommendations, never negative. */
    override fun getTimeForNewDR(): Long =
        (synchronized(lock) { nextRecommendationTime } - System.currentTimeMillis()).coerceAtLeast(0L)

    override fun getLastActionPosition(): Int = synchronized(lock) { lastActionPosition }

    override fun setLastActionPosition(value: Int) {
        synchronized(lock) { lastActionPosition = value }
    }

    /**
     * Stores [remaining] as the count left to view (the use case passes the total minus the
     * position reached); progress never moves back.
     */
    override fun updateReviewedStat(remaining: Int) {
        synchronized(lock) {
            val count = profileIds.size - remaining
            if (count <= reviewedCount) return
            reviewedCount = count.coerceAtMost(profileIds.size)
        }
        publishCount()
    }

    private fun publishCount() {
        val remaining = synchronized(lock) { profileIds.size - reviewedCount }
        profileListCountRepo.setCount(ProfileTypeConstants.daily_recommendations, CountValue(remaining, 0))
    }
}
