/*
 * Sends tracking events through the API helper, using values kept in preferences. Both send paths
 * first add the standard headers to the caller's map and then need a stored member ID. trackEvent
 * calls the API on the current thread and returns its response. trackEventAsync posts the call to
 * the network executor and reports through the callback.
 */
package app.tracking

import executors.AppExecutors
import app.tracking.EventTracker.Callback
import com.google.gson.Gson
import com.zalvara.android.data.network.soa_api.tracking.IApiHelper
import com.zalvara.android.data.network.soa_api.tracking.request.trackEvents.EventBody
import com.zalvara.android.data.network.soa_api.tracking.response.trackEvents.ResponseData
import com.zalvara.android.data.preference.IPreferenceHelper

class TrackingRepositoryImpl(
        val iPreferenceHelper: IPreferenceHelper,
        private val apiHelperImpl: IApiHelper
) : TrackingRepository {

    /**
     * Rebuilt on every read, so the access token reflects the current preference value.
     */
    private val headers: HashMap<String, String>
        get() {
            val hashMap = HashMap<String, String>()
            hashMap["Content-Type"] = "application/json"
            hashMap["X-Access-Token"] = iPreferenceHelper.abcToken
            hashMap["X-App-Key"] = "APP_KEY_PLACEHOLDER"
            return hashMap
        }

    private fun runTrackEvent(headerMap: HashMap<String, String>, memberId: String, rawReqModel: EventBody, callback: Callback?) {
        apiHelperImpl.trackEvent(headerMap, memberId, rawReqModel, callback)
    }

    override fun getGaid(): String {
        return iPreferenceHelper.getGAID()
    }

    override fun trackEventAsync(
            headerMap: HashMap<String, String>,
            rawReqModel: EventBody,
            callback: Callback?
    ) {
        // Changes the caller's map; where a key is shared, the standard header replaces the
        // caller's value.
        headerMap.putAll(headers)
        // Without a member ID nothing is queued and the callback is never invoked.
        iPreferenceHelper.memberId?.let {
            AppExecutors().networkIO().execute { runTrackEvent(headerMap, it, rawReqModel, callback) }
        }
    }

    override fun trackEvent(headerMap: HashMap<String, String>, rawReqModel: EventBody): ResponseData? {
        headerMap.putAll(headers)
        iPreferenceHelper.memberId?.let { memberID ->
            return apiHelperImpl.trackEvent(headerMap, memberID, rawReqModel)
        }
        // Reached only when no member ID is stored.
        return null
    }

    override val fcmToken: String?
        get() = iPreferenceHelper.getFcmToken()
    override val memberLogin: String?
        get() = iPreferenceHelper.memberId

}
