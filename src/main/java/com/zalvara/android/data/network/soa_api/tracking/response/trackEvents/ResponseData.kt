package com.zalvara.android.data.network.soa_api.tracking.response.trackEvents

/** The tracking service's answer to an event. */
data class ResponseData(val status: String? = null)
