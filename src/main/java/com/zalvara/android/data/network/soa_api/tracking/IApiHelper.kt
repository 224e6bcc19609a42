package com.zalvara.android.data.network.soa_api.tracking

import app.tracking.EventTracker.Callback
import com.zalvara.android.data.network.soa_api.tracking.request.trackEvents.EventBody
import com.zalvara.android.data.network.soa_api.tracking.response.trackEvents.ResponseData

/** The tracking service's calls: one event body for a member, sent and answered, or sent with a callback. */
interface IApiHelper {
    fun trackEvent(headerMap: HashMap<String, String>, memberId: String, body: EventBody): ResponseData?
    fun trackEvent(headerMap: HashMap<String, String>, memberId: String, body: EventBody, callback: Callback?)
}
