/*
 * Sends app_banner analytics events through TrackerManager. Every event goes through sendTracking
 * as one map carrying state, promotion type, landing, promo name, uuid, login count and campaign
 * id. onDataReceived, called by BannerRepo after each save, can emit several RECEIVED events from
 * one payload. track reports any state of a layer banner.
 */
package com.zalvara.android.ui.matches.revamp.data

import javax.inject.Inject
import app.tracking3.TrackerManager
import com.zalvara.android.data.network.models.BannerData
import com.zalvara.android.tracking.TrackableEvent
import promotion.PromotionalData

class BannerTracking @Inject constructor(private val tracker: TrackerManager) {

    private fun sendTracking(
        type: BannerRepo.PromotionType,
        landing: String? = null,
        promoName: String? = null,
        uuid: String,
        state: State,
        loginCount: Int,
        campaignId: String
    ) {
        tracker.dispatch(
            mapOf(
                "event_type" to TrackableEvent.app_banner,
                "state" to state.toString(),
                "type" to type.toString(),
                "landing" to landing,
                "promo_name" to promoName,
                "uuid" to uuid,
                "login_count" to loginCount,
                "campaign_id" to campaignId
            )
        )
    }

    private fun trackReceived(
        type: BannerRepo.PromotionType,
        landing: String? = null,
        promoName: String? = null,
        uuid: String,
        loginCount: Int,
        campaignId: String
    ) = sendTracking(type, landing, promoName, uuid, State.RECEIVED, loginCount, campaignId)

    fun onDataReceived(promotionalData: PromotionalData?) {
        // Missing data or uuid becomes an empty string. Without banner data, login count stays 0
        // and campaign id stays empty.
        val uuid = promotionalData?.uuid.orEmpty()
        var campaignId = ""
        var loginCount = 0
        val bannerData = promotionalData?.bannerData
        bannerData?.run {
            loginCount = login_count
        }
        bannerData?.campaign_id?.run {
            campaignId = this
        }
        // Example: data with bannerData, a stopPage and mobileVerification Y sends three RECEIVED
        // events, plus a NONE event if isActive is not true. The stop page events reuse the
        // banner's login count and campaign id.
        bannerData?.run {
            trackReceived(BannerRepo.PromotionType.LAYER_BANNER, landing_page, uuid = uuid, loginCount = loginCount, campaignId = campaignId)
        }
        promotionalData?.stopPage?.run {
            trackReceived(BannerRepo.PromotionType.STOP_PAGE, landing_page, specialpromoname, uuid, loginCount = loginCount, campaignId = campaignId)
        }

        if (promotionalData?.mobileVerification == "Y") {
            trackReceived(BannerRepo.PromotionType.STOP_PAGE, "mobile_verification_stoppage", uuid = uuid, loginCount = loginCount, campaignId = campaignId)
        }
        // A NONE event goes out only when isActive is false or null, with login count forced to 0.
        if (promotionalData?.isActive == true) {
        } else {
            trackReceived(BannerRepo.PromotionType.NONE, uuid = uuid, loginCount = 0, campaignId = campaignId)
        }
    }

    /**
     * A null campaign id is sent as empty, and promo name is always null here.
     */
    fun track(bannerData: BannerData, state: State, uuid: String) =
        sendTracking(
            BannerRepo.PromotionType.LAYER_BANNER,
            bannerData.landing_page,
            uuid = uuid,
            state = state,
            loginCount = bannerData.login_count,
            campaignId = bannerData.campaign_id.orEmpty()
        )

    /**
     * onDataReceived sends only RECEIVED; other states come only through track.
     */
    enum class State { RECEIVED, SHOWN, CLICKED, CANCELLED }

}
