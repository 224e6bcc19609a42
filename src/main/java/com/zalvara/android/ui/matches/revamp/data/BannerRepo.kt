/*
 * Holds promotional and banner state for the matches screens. Promotional data is fetched from
 * PromotionalApi with the stored member login, either asynchronously into a fresh LiveData or
 * synchronously. The synchronous path stamps a random uuid, caches the data, reports it to
 * BannerTracking and publishes it on the shared response stream. The cached data decides the
 * current promotion type. Banner list items are built once from MatchesBannerSource and reused
 * until resetBanners clears them, while batch banner data is persisted into preferences.
 */
package com.zalvara.android.ui.matches.revamp.data

import javax.inject.Inject
import executors.AppExecutors
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.zalvara.android.data.network.models.UpgradeBannerData
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.auth.batch.BannerDataHolder
import com.zalvara.android.ui.matches.MatchesBannerSource
import promotion.PromotionalApi
import promotion.PromotionalData
import promotion.PromotionalRepository
import items.ListItem
import java.util.UUID

class BannerRepo @Inject constructor(
    private val preferenceUtil: PreferenceUtil,
    private val promotionalApi: PromotionalApi,
    private val executors: AppExecutors,
    private val bannerTracking: BannerTracking
) : PromotionalRepository {
    /**
     * In this class only the sync load posts to this stream; callers observe it through
     * getResponseStream.
     */
    private val responseStream: MutableLiveData<Resource<PromotionalData>> = MutableLiveData()
    /**
     * In-memory copy of the last saved promotional data, read by getCurrentPromotionType.
     */
    private var promotionalData: PromotionalData? = null
    /**
     * Cached banner items; null means invoke must rebuild them.
     */
    private var bannerList: List<ListItem>? = null

    /**
     * Runs the request on the calling thread, keyed by the stored member login.
     */
    private fun promotionalDataRequest(): Resource<PromotionalData> {
        return promotionalApi.fetch(preferenceUtil.getMemberLogin())
    }

    override fun getResponseStream(): MutableLiveData<Resource<PromotionalData>> {
        return responseStream
    }

    override fun getPromotionalData(): PromotionalData? = promotionalData

    /**
     * Caches first and then reports, so tracking sees the same object that getPromotionalData
     * returns afterwards.
     */
    fun save(promotionalData: PromotionalData?) {
        setPromotionalData(promotionalData)
        bannerTracking.onDataReceived(getPromotionalData())
    }

    /**
     * Writes each banner image entry as JSON under its own key and the upgrade message under
     * upgrade_message; null parts are skipped.
     */
    override fun save(data: BannerDataHolder) {
        val gson = Gson()
        val upgradePremiumData = data.upgradePremium
        val bannerImages = upgradePremiumData?.bannerImages
        if (bannerImages != null) {
            for ((key, value) in bannerImages) {
                preferenceUtil.setPreference(key, gson.toJson(value))
            }
        }
        val upgradeMessage = upgradePremiumData?.upgradeMessage
        if (upgradeMessage != null) {
            preferenceUtil.setPreference(
                "upgrade_message",
                upgradeMessage
            )
        }
    }

    /**
     * Returns a new LiveData on each call, posting the cached list or building it first. Example:
     * 3 banner profiles give 3 items plus one UpgradeBannerData; 5 or more get no upgrade banner;
     * null or empty input yields an empty list that is still cached.
     */
    operator fun invoke(): LiveData<List<ListItem>> {
        val data = MutableLiveData<List<ListItem>>()
        if (bannerList == null) {
            val bannerSource = MatchesBannerSource()
            val banners = mutableListOf<ListItem>()
            val bannerProfiles = bannerSource.bannerProfiles()
            if (bannerProfiles != null && bannerProfiles.isNotEmpty()) {
                banners.addAll(bannerProfiles)
                if (banners.size < 5) banners.add(UpgradeBannerData())
            }
            bannerList = banners
        }
        // postValue delivers later on the main thread, so observers never receive the list
        // synchronously.
        data.postValue(bannerList)
        return data
    }

    /**
     * Loading is posted at once. The response is posted from the networkIO executor with its own
     * status and whatever data it carries.
     */
    override fun loadPromotionalLayer(): LiveData<Resource<PromotionalData>> {
        val executor = executors.networkIO()
        val result = MutableLiveData<Resource<PromotionalData>>()

        result.postValue(Resource.loading())
        executor.execute {
            val response = promotionalDataRequest()
            val data = response.data
            result.postValue(response.copy(data = data))
        }

        return result
    }

    /**
     * Posts loading, fetches on the calling thread, stamps the data with a new uuid, saves and
     * tracks it, then posts the stamped copy. The returned Resource is the unstamped response.
     */
    fun loadPromotionalLayerSync(): Resource<PromotionalData> {
        responseStream.postValue(Resource.loading(null))
        val response = promotionalDataRequest()
        val data = response.data
        // A fresh uuid for each fetch; null data stays null, so save clears the cached data.
        val newData = data?.copy(uuid = UUID.randomUUID().toString())
        save(newData)
        responseStream.postValue(response.copy(data = newData))
        return response
    }

    fun setPromotionalData(promotionalData: PromotionalData?) {
        this.promotionalData = promotionalData
    }

    /**
     * A stop page wins over a layer banner when both are present; no cached data gives NONE.
     */
    fun getCurrentPromotionType(): PromotionType {
        return when {
            getPromotionalData()?.stopPage != null -> PromotionType.STOP_PAGE
            getPromotionalData()?.bannerData != null -> PromotionType.LAYER_BANNER
            else -> PromotionType.NONE
        }
    }

    fun resetBanners() {
        bannerList = null
    }

    enum class PromotionType { STOP_PAGE, LAYER_BANNER, NONE }

}
